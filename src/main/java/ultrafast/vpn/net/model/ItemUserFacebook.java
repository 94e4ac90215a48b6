package ultrafast.vpn.net.model;

/**
 * The Facebook profile JSON ({id, name, email, picture: {data: {url}}}); any field the profile
 * leaves out is null.
 */
public class ItemUserFacebook {
    String id, name, email;
    Picture picture;

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Picture getPicture() {
        return picture;
    }

    public static class Picture {
        Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        String url;

        public String getUrl() {
            return url;
        }
    }
}

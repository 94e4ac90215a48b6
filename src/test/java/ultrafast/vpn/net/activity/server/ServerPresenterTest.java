/*
 * Tests ServerPresenter's loading and filtering through a ServerView that adds every list it is
 * handed to pages, whichever of its two show methods delivers it. load runs one request, waits
 * until a new page arrives and returns that page's server ids. Each assertion therefore sees
 * exactly the list produced by its own request.
 */
package ultrafast.vpn.net.activity.server;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.PreferenceStore;

public class ServerPresenterTest extends Host {

    /**
     * Shared by the view and load; its size before a request marks the index where the new page
     * will land.
     */
    final List<List<ItemServer>> pages = new ArrayList<>();

    final ServerView view = new ServerView() {
        @Override
        public boolean isAdded() {
            return true;
        }

        @Override
        public void showTabbedServers(boolean reset, List<ItemServer> servers) {
            pages.add(servers);
        }

        @Override
        public void showServers(boolean reset, List<ItemServer> servers) {
            pages.add(servers);
        }
    };

    private List<Long> load(Runnable request) {
        int before = pages.size();
        request.run();
        waitFor("page", () -> pages.size() > before);
        List<Long> ids = new ArrayList<>();
        for (ItemServer server : pages.get(before)) {
            ids.add(server.getId());
        }
        return ids;
    }

    @Test
    public void pagesAfterTheFirstMoveOnAndOnlyTheFirstIsCached() {
        signIn();
        ServerPresenter presenter = new ServerPresenter(view);
        assertEquals(List.of(101L, 102L, 103L, 104L, 501L), load(() -> presenter.loadServers(true, 3)));
        String firstPage = PreferenceStore.getString("LIST_SERVER", "");
        // A load without reset returns an empty page here and leaves the list stored by the
        // earlier reset load unchanged.
        assertEquals(List.of(), load(() -> presenter.loadServers(false, 3)));
        assertEquals(firstPage, PreferenceStore.getString("LIST_SERVER", ""));
        // A reset load with 0 in place of 3 yields a different set, 201 to 203, again followed by
        // 501.
        assertEquals(List.of(201L, 202L, 203L, 501L), load(() -> presenter.loadServers(true, 0)));
    }

    @Test
    public void premiumFlagKeepsOnlyServersOfThatKind() {
        signIn();
        ServerPresenter presenter = new ServerPresenter(view);
        // The extra flag splits the same list: false keeps 101 and 102, true keeps 103, 104 and
        // 501.
        assertEquals(List.of(101L, 102L), load(() -> presenter.loadServers(true, 3, false)));
        assertEquals(List.of(103L, 104L, 501L), load(() -> presenter.loadServers(true, 3, true)));
    }

    @Test
    public void premiumGroupOfManyServersSortsHigherPremiumFirst() {
        StringBuilder list = new StringBuilder("{\"code\":200,\"data\":[");
        // Builds 32 cached servers in group g whose premium value is the id's parity, so odd ids
        // are premium.
        for (int i = 0; i < 32; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"group\":\"g\",\"premium\":").append(i % 2).append("}");
        }
        PreferenceStore.putString("LIST_SERVER", list.append("]}").toString());
        ItemServer group = new ItemServer();
        group.setGroup("g");
        List<Long> ids = load(() -> new ServerPresenter(view).filterCachedServers(group, true));
        assertEquals(32, ids.size());
        // Premium servers come first: odd ids 1 and 3 lead, and the 16 free ones start at index 16
        // with ids 0 and 2.
        assertEquals(List.of(1L, 3L), ids.subList(0, 2));
        assertEquals(List.of(0L, 2L), ids.subList(16, 18));
    }
}

package ultrafast.vpn.net.activity.server;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.PreferenceStore;

public class ServerPresenterTest extends Host {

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
        assertEquals(List.of(), load(() -> presenter.loadServers(false, 3)));
        assertEquals(firstPage, PreferenceStore.getString("LIST_SERVER", ""));
        assertEquals(List.of(201L, 202L, 203L, 501L), load(() -> presenter.loadServers(true, 0)));
    }

    @Test
    public void premiumFlagKeepsOnlyServersOfThatKind() {
        signIn();
        ServerPresenter presenter = new ServerPresenter(view);
        assertEquals(List.of(101L, 102L), load(() -> presenter.loadServers(true, 3, false)));
        assertEquals(List.of(103L, 104L, 501L), load(() -> presenter.loadServers(true, 3, true)));
    }
}

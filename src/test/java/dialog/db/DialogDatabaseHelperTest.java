package dialog.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogDatabaseHelperTest {

    @Test
    public void scriptsAreAddedListedNewestFirstPagedUpdatedAndDeleted() throws InterruptedException {
        DialogDatabaseHelper db = DialogDatabaseHelper.Companion.getInstance();
        long first = db.addDialog("第一段台词");
        Thread.sleep(5);
        long second = db.addDialog("second script");
        Thread.sleep(5);
        long third = db.addDialog("third");

        List<Dialog2> all = db.getAllDialogsCreatedAt();
        assertEquals(third, all.get(0).getId());
        assertEquals(first, all.get(2).getId());
        assertEquals(5, all.get(2).getWordCount());

        List<Dialog2> page = db.getDialogs(1, 2);
        assertEquals(1, page.size());
        assertEquals(first, page.get(0).getId());

        assertEquals(1, db.updateDialog(second, "edited"));
        assertEquals("edited", db.getDialogById(second).getContent());
        assertEquals(second, db.getAllDialogsCreatedAt().get(1).getId());

        assertEquals(1, db.deleteDialog(first));
        assertNull(db.getDialogById(first));
        assertEquals(0, db.updateDialog(first, "gone"));

        db.clearDatabase();
        assertEquals(0, db.getAllDialogs().size());
    }
}

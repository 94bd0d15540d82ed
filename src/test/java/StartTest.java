/*
 * Checks the title screen and the first menus. The card and about screens return to the title on
 * any key, and Enter opens the board-size option before the Armory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StartTest {
  Win w;

  @Before public void open() throws Exception { w = new Win(); }
  @After public void close() throws Exception { w.close(); }

  @Test public void opensOnTitleScreen() {
    assertTrue(w.saw("Foeman"));
    assertTrue(w.saw("Freeware playtest rel X0"));
    assertTrue(w.saw("ick: Bksp, re: *, start: Enter"));
  }

  @Test public void cardAndAboutReturnToTitle() throws Exception {
    w.clear().key("\b");
    assertTrue(w.saw("Chasing dragons with plastic"));
    assertTrue(w.saw("hit a key"));
    w.clear().key("a");
    assertTrue(w.saw("ick: Bksp, re: *, start: Enter"));
    w.clear().key("*");
    assertTrue(w.saw("Copyright"));
    w.clear().key("a");
    assertTrue(w.saw("ick: Bksp, re: *, start: Enter"));
  }

  @Test public void optionsChangeBoardSizeThenArmory() throws Exception {
    w.clear().key("\n");
    assertTrue(w.saw("new hlfHexSid (now= 5)  Ent: Ok"));
    w.clear().line("7");
    // The new size shows only after some delay, so the test polls up to 100 times, 20 ms apart,
    // flushing the event queue each time.
    for (int i = 0; i < 100 && !w.saw("now= 7"); i++) { Thread.sleep(20); w.flush(); }
    assertEquals(7, w.app.hlfHexSid);
    assertTrue(w.saw("new hlfHexSid (now= 7)  Ent: Ok"));
    w.clear().key("\n");
    // A second Enter accepts the size and goes on to the Armory.
    assertTrue(!w.saw("new hlfHexSid"));
    assertTrue(w.saw("- In The Armory -"));
    assertTrue(w.saw("0) Human  1) Elf"));
    assertTrue(w.saw("Choose your figure's race:"));
  }
}

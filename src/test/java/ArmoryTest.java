/*
 * Checks how a figure is built and armed in the Armory, all through typed keys. open() first
 * passes the title and option screens with two Enters. bob() builds a plain Human hero and returns
 * his element index, which the tests give to val, dig, wrd or Win.items. A few checks call the app
 * directly on the event thread, as chkPfl does to open a hex's profile.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ArmoryTest {
  Win w;
  fmnX0Ap a;

  @Before public void open() throws Exception { w = new Win(); a = w.app; w.key("\n\n"); }
  @After public void close() throws Exception { w.close(); }

  /** Human hero Bob with the default ST and DX and no ep: leaves the shop's list open. */
  int bob() throws Exception {
    w.key("000").line("Bob").key("00").line("").line("").line("");
    return w.fig("Adv");
  }

  @Test public void buildFigureWithMistakes() throws Exception {
    // 9 is not a race: Human; an empty name gives Testor, a wizard; ST 30 is cut to the top of the range.
    w.key("911").line("").key("10");
    assertTrue(w.saw("Testor's ST (8..16): "));
    // The three lines are ST, then DX left empty, then ep, which is read back from field 12.
    w.line("30").line("").line("25");
    int f = w.fig("Adv");
    assertEquals("Human", a.wrd(f, 1));
    assertEquals("My", a.wrd(f, 3));
    assertEquals(303, a.val(f, 4));
    assertEquals("Testor", a.wrd(f, 8));
    // Digit 0 of field 10 is ST, cut from 30 to 16, the top of the range shown; digit 1 is the DX
    // the empty line left, 8.
    assertEquals(16, a.dig(f, 10, 0));
    assertEquals(8, a.dig(f, 10, 1));
    assertEquals(25, a.val(f, 12));
    assertEquals("fl", a.wrd(f, 13));
    assertEquals('W', a.wrd(f, 11).charAt(0));
    assertTrue(w.saw("female human wizard"));
  }

  @Test public void armFromTheShop() throws Exception {
    int f = bob();
    assertEquals("Unarmed@self,Dagger@belt,", w.items(f));
    assertTrue(w.saw("acq- Bsp: quit, Ent: pick, =/-: view, oth: scan (<: up)"));
    assertTrue(w.saw("ST 11   1hand"));
    // x moves one row and Enter takes that item, the Shortsword.
    w.clear().key("x\n");
    assertTrue(w.items(f).contains("Shortsword@"));
    // ST 12 can't take a Greatsword (ST 15): the menu says why.
    w.clear().key("\b0xxx\n");
    assertTrue(w.saw("Greatsword needs ST 15"));
    assertTrue(w.saw("2) rearm  3) begin anew  4) enter arena"));
    assertFalse(w.items(f).contains("Greatsword"));
    // The Blowgun, 16th in the list, brings 12 darts.
    w.key("0xxxxxxxxxxxxxxx\n");
    assertTrue(w.items(f).contains("Blowgun@"));
    // locElm finds the first item whose word 2 is Dart; its field 6 is the count.
    int d = a.locElm(a.itmGrp, 2, "Dart");
    assertEquals("Dart", a.wrd(d, 2));
    assertEquals(12, a.val(d, 6));
  }

  @Test public void menuDropsRearmsRestartsAndLeaves() throws Exception {
    int f = bob();
    // After the Shortsword is taken, Backspace goes to the menu and 1 drops what is in hand, so no
    // place ending in "hand" is left.
    w.key("x\n\b1");
    assertFalse(w.items(f).contains("hand"));
    // 2 rearms, which brings back the starting pair.
    w.key("\b0x\n\b2");
    assertEquals("Unarmed@self,Dagger@belt,", w.items(f));
    // 3 removes the hero, so fig gives 0 and the race prompt returns.
    w.clear().key("\b3");
    assertEquals(0, w.fig("Adv"));
    assertTrue(w.saw("Choose your figure's race: "));
    bob();
    // 4 enters the arena, which sets x1 to EncRev.
    w.key("\b4");
    assertEquals(fmnX0Ap.EncRev, a.x1);
  }

  @Test public void profileViewsPagesAndReadies() throws Exception {
    int f = bob();
    // IQ 8 leaves one point of extra IQ to use.
    assertTrue(w.saw(" IQ 8  u1"));
    // Seven scans bring the view down to the Warhammer, and "<" moves back up to the Mace.
    w.key("xxxxxxx");
    assertTrue(w.saw("Warhammer"));
    w.clear().key("<");
    assertTrue(w.saw("Mace"));
    // Each "-" moves on through the modes chk, rdy, use and acq, back to the first.
    w.clear().key("-");
    assertTrue(w.saw("looking"));
    assertTrue(w.saw("chk- Bsp: quit, Ent: null"));
    w.clear().key("-");
    assertTrue(w.saw("rdy- Bsp: quit, Ent: pick"));
    w.clear().key("-");
    assertTrue(w.saw("use- Bsp: quit, Ent: pick"));
    w.clear().key("-");
    assertTrue(w.saw("acq- Bsp: quit, Ent: pick"));
    // Backspace returns to the Armory's menu.
    w.clear().key("\b");
    assertTrue(w.saw("0) take more  1) drop item(s) in hands"));
    // After a take the list readies: Enter on the Dagger puts it in the other hand.
    w.key("0x\n");
    assertTrue(w.saw("readying"));
    // The second row is the Dagger; readying puts it in "2dhand" and marks its row "*".
    w.clear().key("x\n");
    assertTrue(w.items(f).contains("Dagger@2dhand"));
    assertTrue(w.saw("Dagger,0,*2dhand,5"));
  }

  @Test public void lookAtHexRemovesItsRock() throws Exception {
    bob();
    w.key("\b");
    // A negative first argument opens the profile of a hex, shown as "hex 0303".
    java.awt.EventQueue.invokeAndWait(() -> a.chkPfl(-303, 2));
    assertTrue(w.saw("hex 0303"));
    // The Rock is in the item group only while the hex is viewed; Backspace removes it.
    assertTrue(a.locElm(a.itmGrp, 2, "Rock") > 0);
    // A hex has no next figure: '=' only redraws its list.
    w.clear().key("=");
    assertTrue(w.saw("hex 0303"));
    w.key("\b");
    assertEquals(0, a.locElm(a.itmGrp, 2, "Rock"));
    // From the menu, Enter on the hex's empty ready list, then on its empty acquire list, picks
    // nothing.
    w.key("\b");
    java.awt.EventQueue.invokeAndWait(() -> a.chkPfl(-303, -1));
    // Enter, two "-" and Enter each pick from an empty list, so the Rock stays gone.
    w.clear().key("\n--\n");
    assertTrue(w.saw("acq- Bsp: quit, Ent: pick"));
    w.key("\b");
    assertEquals(0, a.locElm(a.itmGrp, 2, "Rock"));
  }

  @Test public void woundedDwarfLosesIq() throws Exception {
    w.key("200").line("Gim").key("00").line("").line("").line("");
    int f = w.fig("Adv");
    // A Dwarf stays up at modST 1, and loses 4 - 1 - 1 = 2 IQ there.
    java.awt.EventQueue.invokeAndWait(() -> a.digIn(f, 14, 0, a.dig(f, 10, 0) - 1));
    // Digit 0 of field 14 is set to ST minus 1, so modIq must be the base IQ, digit 2 of field 10,
    // less 2.
    assertEquals(a.dig(f, 10, 2) - 2, a.modIq(f));
  }
}

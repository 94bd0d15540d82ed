/*
 * Covers the encounter from arrival in the arena through the sides' initiative and movement. enter
 * builds the same hero as the other tests, with shop keys passed in, and leaves through the
 * Armory. toBobsMove brings the game to Bob's movement prompt, and putBst sets the opponent's hex
 * and facing on the event thread. Moves are checked by reading Bob's hex from field 4 against
 * wayHex and hexDst, and saves and pushes by the texts logged. Random rolls pick several branches,
 * so tests check whichever outcome the log shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EncounterTest {
  Win w;
  fmnX0Ap a;
  int bob, bst;

  /** Bob, a Human hero with the default stats and the shop's keys k, enters the arena. */
  void enter(String k) throws Exception {
    w = new Win();
    a = w.app;
    // k is typed while the shop's list is open; then Backspace and 4 leave it for the arena.
    w.key("\n\n000").line("Bob").key("00").line("").line("").line("").key(k + "\b4");
    bob = w.fig("Adv");
    bst = w.fig("Bst");
  }

  @After public void close() throws Exception { w.close(); }

  /** From the opponent's profile, '0' (now, and any other prompt) until Bob's move starts. */
  void toBobsMove() throws Exception {
    // until types 0 at each prompt, up to 40 times, and stops once Bob can be picked; the next 0
    // picks him.
    w.key("x\b");
    assertTrue(w.until("move 0) Bob  1) other: ", "0", 40));
    w.clear().key("0");
  }

  /** Puts the opponent at hex c facing f, as a figure that moved there. */
  void putBst(int c, int f) throws Exception {
    // The figure is cleared from its old hex before the hex and facing change, then placed at the
    // new hex.
    EventQueue.invokeAndWait(() -> { a.clrFig(bst); a.valIn(bst, 4, c); a.digIn(bst, 5, 0, f); a.plcFig(bst); });
  }

  @Test public void encounterMeetsTheOpponent() throws Exception {
    enter("");
    assertEquals("Aa", a.wrd(bob, 3));
    assertEquals(109, a.val(bob, 4));
    assertEquals(1502, a.val(bst, 4));
    assertEquals(2, a.dig(bst, 5, 0));
    assertTrue("Human,Elf,Dwarf,Halfling,Orc,Goblin".contains(a.wrd(bst, 1)));
    assertTrue(w.saw("opp " + a.wrd(a.pri(bst), 1) + ", Gra="));
    assertTrue(w.saw("Hit a key to see profile of opponent."));
    // Unarmed, a Dagger, then its main weapon, which needs no more ST than it has (an Orc one more).
    String[] it = w.items(bst).split(",");
    assertTrue(it[0].startsWith("Unarmed@") && it[1].startsWith("Dagger@"));
    // The third item is looked up by name to compare its field 7 with the opponent's ST, digit 0
    // of field 10, plus one.
    int m = a.locElm(a.itmGrp, 2, it[2].split("@")[0]);
    assertTrue(it[2], a.val(m, 7) <= a.dig(bst, 10, 0) + 1);
    w.clear().key("x");
    assertTrue(w.saw(a.wrd(bst, 8)));
    assertTrue(w.saw("looking"));
    w.clear().key("\b");
    assertTrue(w.saw("trn 1, rnd 1"));
  }

  @Test public void roundStartRollsInitiative() throws Exception {
    enter("");
    w.key("x").clear().key("\b");
    assertTrue(w.saw("Sides' initiative rolls"));
    // Each side from sidPoo keeps its roll, 0..5, in digit 0 of field 3; the log shows the roll
    // after the first three letters of the side's name.
    for (int s = a.sidPoo; s < a.sidPoo + a.sidCnt; s++) {
      int r = a.dig(s, 3, 0);
      assertTrue(r >= 0 && r <= 5);
      assertTrue(w.saw(a.wrd(s, 1).substring(0, 3) + ": " + r));
    }
    // The side that moved first gets +1 next round, unless the game ends first.
    if (!w.on("rnd 2", "4")) { assertTrue(w.saw("done ")); return; }
    // The digit three characters past ",Aa" in areDta$ is taken as a 1-based side number, so 1
    // gives sidPoo itself.
    String first = a.wrd(a.sidPoo + a.dig(a.areDta$, a.areDta$.indexOf(",Aa") + 3) - 1, 1);
    assertTrue(w.saw(first + " +1="));
  }

  @Test public void sidesChooseWhenToMove() throws Exception {
    enter("");
    w.key("x\b").clear().key("0");
    // The choice is offered only when the player's side may wait.
    if (w.saw("Move Player side 0) now  1) later: ")) {
      // Later: the computer's side moves before Bob's, which may then not wait again.
      w.clear().key("1");
      for (int i = 0; i < 20 && !w.saw("Move Player side now."); i++) w.key("0");
      // Positions in the joined log prove that the computer's side moved first.
      assertTrue(w.shown().indexOf("Computer side will move now.") < w.shown().indexOf("Move Player side now."));
    } else assertTrue(w.saw("Computer side will move"));
    assertTrue(w.until("move 0) Bob  1) other: ", "0", 20));
    // Backspace quits the side without moving Bob.
    w.clear().key("\b");
    // Bob is still at 109.
    assertEquals(109, a.val(bob, 4));
    assertFalse(w.saw("move 0) Bob"));
  }

  @Test public void userMoveCostsMpAndTurns() throws Exception {
    enter("");
    toBobsMove();
    assertTrue(w.saw("1..6) move dir  A) Alt opt  P) Profile  oth) stay: "));
    // Off the map to the upper left: refused, nothing spent.
    w.clear().key("1");
    assertTrue(w.saw("No To hex."));
    assertEquals(109, a.val(bob, 4));
    assertTrue(w.saw("MA/use=10/0: #steps=0"));
    // Six steps up the first column, one MP each.
    for (int i = 1; i <= 6; i++) {
      int at = a.val(bob, 4);
      w.clear().key("3");
      // A refused step leaves the hex unchanged and shows "[ "; the loop stops there.
      if (a.val(bob, 4) == at) { assertTrue(w.saw("[ ")); break; }
      // Each step lands on wayHex of the old hex in direction 3, and both MP used and steps count
      // up to i.
      assertEquals(a.wayHex(at, 3), a.val(bob, 4));
      assertTrue(w.saw("MA/use=10/" + i + ": #steps=" + i));
    }
    // Staying halts; then only a turn to a neighbouring side is allowed.
    w.clear().key("\n");
    assertTrue(w.saw("( now halted )"));
    assertTrue(w.saw("1..6) facing dir"));
    // The one-side limit is tried only when digit 2 of field 16, doubled, is above 10; then facing
    // 4 is refused and Bob keeps 3.
    if (a.dig(bob, 16, 2) * 2 > 10) {
      w.clear().key("4");
      assertTrue(w.saw("1 side only"));
      assertEquals(3, a.dig(bob, 5, 0));
    }
    w.clear().key("1");
    assertEquals(1, a.dig(bob, 5, 0));
  }

  @Test public void computerMovesWithinItsAllowance() throws Exception {
    enter("");
    w.key("x\b");
    // Backspace at each prompt until the computer's side moves, then 0 until its summary line.
    assertTrue(w.until("Computer side will move now.", "\b", 30));
    assertTrue(w.until("& used", "0", 20));
    String t = w.log.stream().filter(s -> s.contains("& used")).findFirst().get();
    // Steps moved and MP used are cut from the first summary line; steps may not exceed MP, and MP
    // may not exceed the opponent's modMa.
    int n = Integer.parseInt(t.replaceAll(".*moved (\\d+) total.*", "$1"));
    int m = Integer.parseInt(t.replaceAll(".*used (\\d+) MP.*", "$1"));
    assertTrue(t, n <= m && m <= a.modMa(bst));
    assertTrue(w.saw("Now halted.") || w.saw("not made"));
  }

  @Test public void altOptionsChangeShieldAndReload() throws Exception {
    // A small shield and a sling with its stones.
    enter("xxxxxxxxxxxxxxxxxxxx\n\b0xxxxxxxxxxxxxxxx\n");
    toBobsMove();
    int sh = a.locElm(a.itmGrp, 2, "Sm Shield");
    w.clear().key("A");
    assertTrue(w.saw("Sm Shield"));
    w.clear().key("4");
    // 4 in the alt menu sets the shield's field 5 to 1.
    assertEquals(1, a.val(sh, 5));
    assertTrue(w.saw("cov 1) drop"));
    w.clear().key("0");
    assertTrue(w.saw("Reload  0) none  1) Sling"));
    // 1 picks the Sling, and four scans and Enter its Stone, which becomes the element in the
    // Sling's field 5.
    w.clear().key("1xxxx\n");
    int sl = a.locElm(a.itmGrp, 2, "Sling");
    assertEquals("Stone", a.wrd(a.val(sl, 5), 2));
    assertTrue(w.saw("Sling loaded."));
    w.clear().key("0");
    assertTrue(w.saw("Bob added 1 MP"));
  }

  @Test public void stepIntoFoeAttemptsHth() throws Exception {
    enter("");
    toBobsMove();
    // The opponent stands next to Bob, its back turned: Bob steps into its hex.
    putBst(208, 5);
    w.clear().key("5");
    assertTrue(w.saw("Bob Attempt HTH on B11? 0) no  1) yes: "));
    w.clear().key("1");
    assertTrue(w.saw("Bob Attempt HTH"));
    assertTrue(w.saw("(vs DX+"));
    assertTrue(w.saw("roll "));
    w.clear().key("0");
    assertTrue(w.saw("SV of " + a.d7 + " vs "));
    // A failed save by the opponent puts Bob in HTH; otherwise the move goes on or is not made.
    if (w.saw("fails")) {
      w.clear().key("0");
      assertTrue(w.saw("Bob now in HTH."));
    } else {
      w.clear().key("0");
      assertTrue(w.saw("move") || w.saw("not made"));
    }
  }

  @Test public void noToHthPushesBack() throws Exception {
    enter("");
    toBobsMove();
    putBst(208, 5);
    w.clear().key("5");
    // A "no" to Attempt HTH is a Push Back: no question, a save, and one of the two leaves the hex.
    w.clear().key("0");
    assertTrue(w.saw("Bob Push Back"));
    assertTrue(w.saw("(vs DX+"));
    w.clear().key("0");
    assertTrue(w.saw("SV of " + a.d7 + " vs "));
    boolean won = w.saw("fails");
    // Bob picks the way out for the opponent when it failed; else its first way, 1, is tried for Bob.
    w.clear().key("55");
    if (won) {
      assertEquals(308, a.val(bst, 4));
      assertEquals(208, a.val(bob, 4));
      assertTrue(w.saw("1..6) move dir"));
      assertFalse(w.saw("ollow up"));
    } else {
      assertEquals(208, a.val(bst, 4));
      assertEquals(1, a.hexDst(208, a.val(bob, 4)));
    }
  }

  @Test public void chargeFallsBackToShieldRush() throws Exception {
    // Bob carries a small shield in order and runs two hexes straight at the opponent facing him.
    enter("xxxxxxxxxxxxxxxxxxxx\n");
    toBobsMove();
    // At 407, Bob's first step 5 asks nothing and the second reaches the opponent, offering a
    // Charge.
    putBst(407, 2);
    w.clear().key("5");
    assertFalse(w.saw(" on B11?"));
    w.clear().key("5");
    assertTrue(w.saw("Bob Charge Move on B11? 0) no  1) yes: "));
    w.clear().key("0");
    assertTrue(w.saw("Bob Shield Rush on B11? 0) no  1) yes: "));
    w.clear().key("1");
    assertTrue(w.saw("(vs DX+"));
    w.clear().key("0");
    assertTrue(w.saw("SV of " + a.d7 + " vs "));
    // The loser is pushed one hex, and the winner is asked to follow up or says if it will.
    int lost = w.saw("fails") ? bst : bob, at = a.val(lost, 4);
    assertTrue(w.until("ollow up", "5", 8));
    assertEquals(1, a.hexDst(at, a.val(lost, 4)));
    // After the follow-up the rush has ended Bob's move, not the opponent's.
    w.key("0");
    // Bob's digit 4 of field 16 reaches 3, while the opponent's stays below 3.
    assertEquals(3, a.dig(bob, 16, 4));
    assertTrue(a.dig(bst, 16, 4) < 3);
  }

  @Test public void engagedFigureShiftsOrDisengages() throws Exception {
    enter("");
    w.key("x\b");
    assertTrue(w.until("move 0) Bob  1) other: ", "0", 40));
    // The opponent faces Bob from the next hex: Bob is engaged.
    putBst(208, 2);
    w.clear().key("0");
    assertTrue(w.saw("( now engaged )"));
    assertTrue(w.saw("1..6) shift dir"));
    // A step that leaves the opponent's front asks first; Bob stays.
    w.clear().key("5");
    assertTrue(w.saw("Disengage? 0) yes  other) stay: "));
    w.clear().key("1");
    assertTrue(w.saw("Unmoved."));
    assertEquals(109, a.val(bob, 4));
    // Up the column stays in its front: a shift of one hex, then halted, and engaged Bob may turn
    // one side only.
    w.clear().key("3");
    assertEquals(108, a.val(bob, 4));
    assertTrue(w.saw("( now halted )"));
    w.clear().key("4");
    assertTrue(w.saw("1 side only"));
  }
}

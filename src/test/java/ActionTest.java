/*
 * Drives the action phase through the Win harness with a hero, Bob, who holds a Shortsword. toMenu
 * must run first in each test: it creates w and a and looks up bob and bst, which every later call
 * uses, and close() disposes of the window. Tests type keys, or set the app's fields on the event
 * thread, then check the logged texts and read figure fields back through val, dig and wrd. The
 * computer's figure acts on random rolls and may fell Bob or end the game before the step under
 * test. Such tests assert the ending they did see and then return.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import org.junit.After;
import org.junit.Test;

public class ActionTest {
  Win w;
  fmnX0Ap a;
  /**
   * Element indexes of the hero and the opponent, found by type once toMenu has entered the arena.
   */
  int bob, bst;

  /** Bob, a Human hero who takes a Shortsword in hand, enters the arena and goes to his action menu. */
  void toMenu() throws Exception {
    w = new Win();
    a = w.app;
    // Each key waits for the event thread, so every prompt reads exactly its own keys. "x\n" in
    // the shop takes the Shortsword, Backspace then 4 enter the arena, and "x\b" opens and closes
    // the opponent's profile.
    w.key("\n\n000").line("Bob").key("00").line("").line("").line("").key("x\n\b4x\b");
    bob = w.fig("Adv");
    bst = w.fig("Bst");
    // on answers 0 at every prompt until Bob's menu shows, and fails if the game closes first.
    assertTrue(w.on("Bob opt [", "0"));
  }

  @After public void close() throws Exception { w.close(); }

  /** Puts the opponent next to Bob, facing him. */
  void besideBob() throws Exception {
    // invokeAndWait keeps the change on the event thread and returns only after it ran, so the
    // keys typed next see the opponent moved.
    EventQueue.invokeAndWait(() -> {
      // The figure is cleared before field 4 changes and is placed again after. wayHex gives the
      // hex next to Bob's in the direction of his facing.
      a.clrFig(bst); a.valIn(bst, 4, a.wayHex(a.val(bob, 4), a.dig(bob, 5, 0)));
      // The facing digit becomes 7 minus Bob's: facing 2 gives 5.
      a.digIn(bst, 5, 0, 7 - a.dig(bob, 5, 0)); a.plcFig(bst);
    });
  }

  @Test public void declareStrikeWithItemAndDice() throws Exception {
    toMenu();
    String before = w.shown();
    assertTrue(w.saw("5:Strike"));
    assertTrue(w.saw("A)lt opt"));
    assertTrue(w.saw("P)rofile"));
    // A Jab needs the MP that a move may have used; here nothing was spent.
    besideBob();
    w.clear().key("5");
    assertTrue(w.saw("use item  0) no change   1) pick item: "));
    // No item: refused; then the Shortsword, picked from the list.
    w.clear().key("0");
    assertTrue(w.saw("unprepared"));
    // After the refusal, 0 and then 5 reach Strike again, and 1 asks for the item list.
    w.clear().key("051");
    assertTrue(w.saw("picking"));
    // xx moves to the third row, the Shortsword, and Enter picks it; a dice prompt, if shown, gets
    // 4.
    w.key("xx\n");
    if (w.saw("#dice")) w.key("4");
    // Digit 1 of field 19 holds the same 5 typed for Strike, field 20 the target's index, and
    // field 22 the item element whose word 2 is its name.
    assertEquals(5, a.dig(bob, 19, 1));
    assertEquals(bst, a.val(bob, 20));
    assertEquals("Shortsword", a.wrd(a.val(bob, 22), 2));
    // The computer's figure declares too, before or after Bob.
    assertTrue(w.on("rnd end", "4") || w.saw("done "));
    // The texts cleared away earlier are joined with the new ones, since the opponent's
    // declaration may fall on either side of the clear.
    assertTrue((before + w.shown()).matches("(?s).*B11 ordDX= \\d+, (chooses|prepares) to .*"));
  }

  @Test public void keptReadyTakesDiceByOrderDx() throws Exception {
    toMenu();
    // The computer's figure declares Ready on itself again: half its ordDX 12 gives 4 dice.
    EventQueue.invokeAndWait(() -> {
      // Every field is set in one event-thread task, so macAct, run last, reads them together and
      // its text is logged before the assert.
      a.x3 = 0; a.newFig = a.optSrc = bst; a.digIn(bst, 19, 1, 3); a.valIn(bst, 20, bst); a.valIn(bst, 22, 0);
      a.ordDX = 12; a.macAct();
    });
    assertTrue(w.saw("#dic= 4."));
  }

  @Test public void strikeRollsAttackAndDamage() throws Exception {
    toMenu();
    besideBob();
    w.clear().key("51xx\n4");
    assertTrue(w.on("rnd end", "4") || w.saw("done "));
    String all = w.shown();
    // If Bob fell before striking, there is nothing left to check.
    if (!w.saw("Bob Strike")) return;
    // Cutting the log at Bob's strike keeps the patterns below on his own roll.
    all = all.substring(all.indexOf("111Bob Strike"));
    // The non-greedy match takes the first sum line: "121 sum 9 (vs modDX 12)" becomes "9 12".
    String sum = all.replaceAll("(?s)^.*?121 sum (\\d+) \\(vs modDX (\\d+)\\).*", "$1 $2");
    int n = Integer.parseInt(sum.split(" ")[0]), m = Integer.parseInt(sum.split(" ")[1]);
    // A hit needs the sum at most modDX and no auto miss in the text before the "211Bob Strike
    // roll" line; everything from that line on is dropped first.
    boolean hit = n <= m && !all.replaceAll("(?s)211Bob Strike roll.*", "").contains("[ auto miss ]");
    // Damage shows exactly when the strike hits, and the whole log is the failure message.
    assertEquals(all, hit, all.contains("Shortsword damage"));
    if (w.saw("B11 takes ")) {
      // The greedy leading .* takes the last "B11 takes" line, and that number must equal digit 0
      // of the opponent's field 14.
      int p = Integer.parseInt(all.replaceAll("(?s).*B11 takes (\\d+) phy.*", "$1"));
      assertEquals(p, a.dig(bst, 14, 0));
      int ep = Integer.parseInt(all.replaceAll("(?s).*Bob gains (\\d+) ep.*", "$1"));
      assertEquals(ep, a.val(bob, 12));
    }
  }

  @Test public void damageCountsItsFives() throws Exception {
    toMenu();
    // Strike until a damage roll shows; the 5s among the dice kept are counted.
    for (int r = 0; r < 6 && !w.saw("dmg  roll: "); r++) {
      besideBob();
      w.clear().key("51xx\n4");
      // Up to 40 steps, stopping at a damage roll, the round's end or the closing text.
      for (int i = 0; i < 40 && !w.saw("dmg  roll: ") && !w.saw("rnd end") && !w.saw("Close"); i++) w.step("4");
      if (w.saw("Close")) return;
      if (!w.saw("dmg  roll: ") && !w.on("Bob opt [", "4")) return;
    }
    if (!w.saw("dmg  roll: ")) return;
    // The roll is read while the damage prompt waits, before 0 lets the game go on.
    String roll = a.a7$.toString();
    w.key("0");
    // The last c6 characters are the dice kept: roll "36551" with c6 3 keeps "551".
    String kept = roll.substring(roll.length() - a.c6);
    // Removing the 5s from "551" shortens it by 2, so dmg5s must be 2.
    assertEquals(kept, kept.length() - kept.replace("5", "").length(), a.dmg5s);
  }

  @Test public void useWithNoItemGoesOn() throws Exception {
    toMenu();
    besideBob();
    // Use at the opponent, picked as a figure, with no item; at its turn Backspace leaves the
    // item list empty and the round goes on.
    w.clear().key("9").line("1");
    assertTrue(w.saw("0) tgt   other) nxt"));
    w.key("00");
    if (w.saw("#dice")) w.key("4");
    // If Bob falls before his turn, the game ends with no hero left and only that is checked.
    if (!w.on("picking", "0")) { assertTrue(w.saw("done no adv left")); return; }
    w.clear().key("\b");
    assertFalse(a.x3 == fmnX0Ap.DoItm);
    assertTrue(w.on("rnd end", "4") || w.saw("done "));
  }

  @Test public void readyAtSelfRollsThenReadies() throws Exception {
    toMenu();
    // 3 readies at Bob himself; a dice prompt may come first.
    w.clear().key("3");
    if (w.saw("#dice")) w.key("4");
    // Bob may fall to an earlier attack; else his ready save is rolled.
    if (!w.on("Rdy SV: mDX", "0")) { assertTrue(w.saw("done no adv left")); return; }
    w.key("0");
    if (w.saw("fails.")) { assertFalse(w.saw("readying")); return; }
    assertTrue(w.saw("readying"));
    // Enter on the second row readies that item: the list shows it marked ready.
    w.clear().key("x\n");
    assertTrue(w.log.stream().anyMatch(t -> t.startsWith("1*1   ") && t.contains(",*")));
  }

  @Test public void roundEndExpiresEffectsAndRegainsSt() throws Exception {
    toMenu();
    int[] fx = new int[2];
    EventQueue.invokeAndWait(() -> {
      // After each addItm, elmNum is read as the new element and kept in fx before the next
      // addItm. Field 5 of each effect gets the current rndCnt.
      a.addItm(bob, a.locItm(a.itmPoo, "StMod", "fx")); a.valIn(fx[0] = a.elmNum, 5, a.rndCnt);
      a.addItm(bob, a.locItm(a.itmPoo, "RdIcd", "fx")); a.valIn(fx[1] = a.elmNum, 5, a.rndCnt);
      // Bob's digit 1 of field 14 rises by 2, so the round's end has something to regain from.
      a.valIn(fx[1], 6, 2); a.digIn(bob, 14, 1, a.dig(bob, 14, 1) + 2);
    });
    // Unless Bob falls first, the round ends with his regain.
    if (!w.on("rnd end", "4")) { assertTrue(w.saw("done no adv left")); return; }
    assertTrue(w.saw("Bob regains modST +1."));
    // The first effect's slot now begins with "$", the mark that items() skips. The second
    // effect's field 6 drops from 2 to 1.
    assertEquals("$", a.z1$[fx[0]].toString());
    assertEquals(1, a.val(fx[1], 6));
  }

  @Test public void gameEndsWithReasonAndProfile() throws Exception {
    toMenu();
    besideBob();
    // Bob only defends; the game ends by his fall or by the round limit.
    for (int i = 0; i < 1500 && !w.saw("211done "); i++) {
      w.clear();
      w.step("4");
    }
    // On failure the message carries the log and the x and y fields, showing where the loop
    // stopped.
    assertTrue(w.shown() + " x=" + a.x1 + a.x2 + a.x3 + a.x4 + a.x5 + a.x6 + a.x7 + " y=" + a.y1 + "," + a.y2 + "," + a.y3 + "," + a.y4 + "," + a.y5 + "," + a.y6 + "," + a.y7, w.saw("211done "));
    boolean up = a.isUp(bob), op = a.isUp(bst);
    // The figure that is down must match the reason shown; a draw comes only after more than ten
    // rounds.
    if (w.saw("no adv left")) assertFalse(up);
    else if (w.saw("no opp left")) assertFalse(op);
    else { assertTrue(w.saw("draw duration")); assertTrue(a.rndCnt > 10); }
    // Backspace, up to 20 times, goes through the profile to the closing text, after which x1 must
    // be EndGam.
    for (int i = 0; i < 20 && !w.saw("Close and use Java to rerun."); i++) w.key("\b");
    assertTrue(w.saw("looking"));
    assertTrue(w.saw("Close and use Java to rerun."));
    assertEquals(fmnX0Ap.EndGam, a.x1);
  }
}

/*
 * Every key and setup step runs through invokeAndWait on the AWT event thread, so each check sees
 * the state left by the events before it. The fmnX0Ap subclass copies every text passed to txt
 * into log, which saw, shown and until search. A test clears log before a key whenever an earlier
 * text could match as well. step and on choose a key from x2, x3, y2 and y3 to walk the game
 * forward.
 */
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/** Opens the real panel in a Frame as main does, types keys to it and keeps the texts it shows. */
class Win {
  final List<String> log = new ArrayList<>();
  final Frame frame = new Frame();
  final fmnX0Ap app = new fmnX0Ap() {
    // Recording before drawing keeps each text in log even after the screen changes.
    public void txt(String t) { log.add(t); super.txt(t); }
  };

  Win() throws Exception {
    EventQueue.invokeAndWait(() -> {
      app.setSize(1000, 1000);
      frame.add(app);
      frame.pack();
      frame.setSize(354, 302);
      frame.setVisible(true);
    });
    // Waits up to 4 s, 200 tries of 20 ms, while x1 and y1 are both still 1.
    for (int i = 0; i < 200 && app.x1 == 1 && app.y1 == 1; i++) Thread.sleep(20);
    flush();
  }

  void flush() throws Exception {
    // An empty task returns only after all earlier queued events have run.
    EventQueue.invokeAndWait(() -> {});
  }

  /** Types each char of keys; '\n' is Enter and '\b' Backspace. */
  Win key(String keys) throws Exception {
    for (char c : keys.toCharArray()) {
      // KEY_TYPED with VK_UNDEFINED carries only the char, and each key waits so the next one sees
      // its result.
      EventQueue.invokeAndWait(() -> app.dispatchEvent(
          new KeyEvent(app, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
    }
    return this;
  }

  /** Types a line and Enter to a line prompt. */
  Win line(String s) throws Exception {
    return key(s + "\n");
  }

  /** Types key until a text containing s shows, at most max times; says whether it showed. */
  boolean until(String s, String key, int max) throws Exception {
    for (int i = 0; i < max; i++) {
      if (saw(s)) return true;
      clear().key(key);
    }
    return saw(s);
  }

  /** One key: m at the user's action menu, Backspace to end his side's move, else 0. */
  void step(String m) throws Exception {
    key(app.x3 == fmnX0Ap.UsrAct && app.y3 == 3 ? m : app.x2 == fmnX0Ap.SidMov && app.y2 == 13 && app.x3 == 0 ? "\b" : "0");
  }

  /** Steps, keeping the log, until s shows or the game ends. */
  boolean on(String s, String m) throws Exception {
    // Stops after 300 steps or at the closing text, so a game that ends cannot keep the loop
    // going.
    for (int i = 0; i < 300 && !saw(s) && !saw("Close and use Java"); i++) step(m);
    return saw(s);
  }

  /** All texts shown since the last clear, joined by newlines. */
  String shown() {
    return String.join("\n", log);
  }

  boolean saw(String s) {
    for (String t : log) if (t.contains(s)) return true;
    return false;
  }

  Win clear() {
    log.clear();
    return this;
  }

  /** The first figure of type t ("Adv" or "Bst") in the current area. */
  int fig(String t) {
    return app.locElm(app.figGrp, 2, t);
  }

  /** Names and places of the items figure f holds, as "Dagger@belt,...". */
  String items(int f) {
    StringBuilder b = new StringBuilder();
    // An item belongs to f when its word 1 equals cut of f's word 8; slots beginning with "$" are
    // skipped.
    for (int i = app.itmGrp; i < app.itmEnd; i++)
      if (app.z1$[i].charAt(0) != '$' && app.wrd(i, 1).equals(app.cut(app.wrd(f, 8))))
        b.append(app.wrd(i, 2)).append('@').append(app.wrd(i, 4)).append(',');
    return b.toString();
  }

  void close() throws Exception {
    // The frame is disposed on the event thread, like every other change.
    EventQueue.invokeAndWait(frame::dispose);
  }
}

/*
 * Runs a turn-based skirmish on a hex map inside one AWT Panel: the player builds a figure, meets
 * a generated computer opponent, and each round sides roll initiative, move, declare actions with
 * dice and resolve attacks and damage. Every object is a comma-separated StringBuffer in z1$, read
 * and written through wrd, val and dig. Control is a ladder of resumable step routines, one per
 * level x1..x7 with steps y1..y7: a routine shows a prompt and returns, and a key calls go, which
 * re-enters the deepest routine whose x is set. A finished routine clears its x and calls go so
 * its caller resumes.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * All state is in instance fields of this one panel. Helpers of a letter group (A4..M4 with Z4,
 * A5..Q5 with Z5, and so on) overwrite that group's fields, so a caller must read a helper's
 * outputs before its next call into the same group.
 */
public class fmnX0Ap extends Panel {
  static final int N = -1, O = 0, I = 1, X = 10, C = 100;
  static final int M = 1000, Asc0 = '0';  

  // x1/x2: procedure currently holding the phase, y1/y2: step within that procedure
  // x3/x4 select the routine that is waiting for input, y3/y4 its step to resume at
  /**
  *    Current stage and the step within it
  */
  int x1 = Sho4th, x2, x3, x4, x5, x6, x7;
  /**
   * y1 at 1 with x1 at Sho4th is the not-started state. The key listener ignores keys in it, and
   * paint answers it by calling go, which starts the title screen.
   */
  int y1 = 1, y2, y3, y4, y5, y6, y7;

  /**
   * Level-1 stage ids, held in x1 and dispatched by go. Each group below holds the ids for one of
   * the levels x2 through x7.
   */
  static final int Sho4th = 1, UseOpt = 2, EncRev = 3, OneRnd = 4, EndGam = 5;

  /**
   * Level-2 ids (x2): set-up screens and the round's phases. oneRnd starts chkIni, chkRea, sidMov,
   * proAct, pikAct or exeAct, and endRnd in that order.
   */
  static final int ChgBd = 1, MakFig = 2, ChkIni = 3, ChkRea = 4, SidMov = 5, ProAct = 6, PikAct = 7, ExeAct = 8, EndRnd = 9;
  
  /**
   * Level-3 ids (x3): one figure's move or action choice, and the chain useItm, doItm, doWpn that
   * carries out an attack.
   */
  static final int MacMov = 1, UsrMov = 2, MacAct = 3, UsrAct = 4, UseItm = 5, BadUse = 6, DoItm = 7, DoWpn = 8, DoSpl = 9;
  
  /**
   * Level-4 ids (x4): alternate options, readying an item, and the back-off contest after a move.
   */
  static final int PikAlt = 1, RdyItm = 2, BakOff = 3;
  
  /**
   * Level-5 ids (x5): picking a figure, the item profile screen, and carrying out one step or
   * pivot.
   */
  static final int PikFig = 1, ChkPfl = 2, TryMov = 3;
  
  /**
   * Level-6 ids (x6): the to-hit roll and the damage that follows it.
   */
  static final int AtkVs = 1, HitVs = 2;
  
  /**
   * Level-7 ids (x7): a dice roll or a multi-part message. Both wait for a key and then hand
   * control back through go.
   */
  static final int Rol = 1, Rpt = 2;
  
// Colors.
  
  static final Color[] StdHue = {Color.black, Color.magenta, Color.red, Color.orange, Color.yellow, 
      Color.green, Color.cyan, Color.blue, Color.lightGray, Color.white};
  
  /**
   * Holds a colour number for each colour code defined below; index 0 is not a code. hue(code)
   * looks the number up in StdHue, so changing one entry recolours every use of that code.
   */
  int [] hues = {0, 0, 3, 9, 0, 0, 0, 6, 7, 1, 2};
  
  /**
   * BrfFgd and BrfBkg colour the text rows, MapBkg and MapFgd the map, HexCsr the cursor hex, and
   * FigInd the marks drawn over figures.
   */
  static final int BdBkg = 1, BdBdr = 2, BrfFgd = 3, BrfBkg = 4, LblFgd = 5;
  static final int LblBkg = 6, MapBkg = 7, MapFgd = 8, HexCsr = 9, FigInd = 10;

  // newFig:
  /**
  *    Temporary array index for a Figure Element
  */
  int newSid, sidCnt, newFig, optSrc, optTgt, optItm;
  int movSrc, movTgt, atkSrc, atkTgt, atkItm, atkAmo, itmPri;
  int tgtPos, tgtArc, srcPos, srcArc, optTyp, optDic;
  // atkTyp: Action Type; atkRng: ending range
  int movTyp, movFac, atkTyp, atkRng;

  /**
   * Mode codes for locFig and isBy. In locFig, adding Set (10) takes only figures whose FigAct
   * dice digit is below 10, and adding Out (20) also takes figures that are not up; 24, which is
   * Out plus Any, matches every animate figure of the area.
   */
  static final int All = -1, Cre = 0, Adv = 1, Foe = 2, Pty = 3, Any = 4;
  static final int Sid = 5, Set = 10, Out = 20, Ega = -1;
  
  Font ltr, lbl;
  /**
   * bdSiz derives ltrPt and typHt (letter size and row height) from the map height. vuWd and vuHt
   * bound the map view, and ioHt is the three text rows below it.
   */
  int ltrPt, lblPt, typHt, vuWd, vuHt, vuLnY;
  int bdWd, bdHt, ioWd, ioHt, zonWd, lblWd, lblHt;
  
  int bdrWd = 1, pflLft, pflTop, pflHt, pflWd;
  int mapWd, mapHt, mapTop, mapBtm;
  int mapLft, mapRht;
  int mapTopMar, mapLftMar, hlfHexSid, hlfHexHt;
  // map drawing vars
  int hexSid, hexWd, hexHt, hexAsp = 57;
  static final int HexTicX = 19, HexTicY = 22;
  
  /**
   * topMapCol and topMapRow give the area hex shown in the map's top-left corner. mapColWd and
   * mapRowHt count the columns and rows on screen, and areColWd and areRowHt give the whole area's
   * size.
   */
  int minLftMar, minTopMar, topMapCol = 1, topMapRow = 1, mapColWd, mapRowHt;
  int areColWd, areRowHt, eqRows, losDst;
  
  // complicated map display procedure vars
  // Line of sight stepping
  int losStp, losRis, losRun, losDrp, losTri, losRol, losCol, losRow, losCoo, losAlt, altStp, SsStp;
  boolean isVj;
  int radCol, radRow, radCnt, radDst, radLft, radRgt, radStp, radCoo;
  // Path walking; pthFac: facing along the path; pthStp: steps taken; pthDir: turn direction
  int atPth, toPth, atHub, toHub, pthFac, pthStp, pthDir;
  /**
   * dieFac sets the faces of the next dic roll: -6 gives 0..5 and a positive n gives 1..n. dic
   * puts it back to -6 after every call, so a changed value serves one roll only.
   */
  int prjDst, prjMp, dieFac = -6;
  /**
   * nxtFig sets isNo1 when no Adv figure in the area is up; isNo1 and isDon both end the game in
   * oneRnd.
   */
  boolean isDon, isNo1;
  
  /**
   * A$ is the last character that dig, wrd or drw read or wrote; pri depends on the value wrd
   * leaves in it.
   */
  char a$, A$;
  boolean isa1, isa2, isb2, isa3, isb3, isc3, isa4;
  boolean isb4, isc4, isa5, isb5, isa6, isb6, isc6;
  boolean isa7, isb7, isA3, isB3, isC3, isA4, isB4;
  boolean isC4, isD4, isA5, isB5, isA6, isB6, isA7;
  boolean isB7, isA8, isB8, isA9, isB9;
  /**
   * Integer scratch follows one naming scheme: lower case with a level digit belongs to the step
   * routines of that level, and upper case with a digit belongs to the helper functions. A
   * routine's values therefore survive while a routine of another level runs in between.
   */
  int a1, b1, c1, d1, e1, f1, g1;
  int a2, b2, c2, d2, e2, f2, g2, h2, i2;
  int a3, b3, c3, d3, e3, f3, g3, h3, i3, j3, k3, l3, m3;
  int a4, b4, c4, d4, e4, f4, g4, h4;
  int a5, b5, c5, d5, e5, f5, g5, h5, i5, j5, k5, l5, m5;
  int a6, b6, c6, d6, e6, f6, g6, h6, i6, j6, k6, l6, m6;
  int a7, b7, c7, d7, e7, f7, g7, h7, i7, j7;
  int A3, B3, C3, D3, E3, F3, G3, H3, I3, J3, K3, L3, M3;
  int N3, O3, P3, Q3, R3, S3, T3, U3;
  int A4, B4, C4, D4, E4, F4, G4, H4, I4, J4, K4, L4, M4;
  int A5, B5, C5, D5, E5, F5, G5, H5, I5, J5, K5, L5, M5;
  int N5, O5, P5, Q5;
  int A6, B6, C6, D6, E6, F6, G6, H6, I6, J6, K6, L6 ;
  int A7, B7, C7, D7, E7, F7, G7, H7, I7 ;
  int A8, B8, C8, D8, E8, F8, G8, H8, I8, J8, K8, L8, M8, N8, O8, P8;
  int A9, B9, C9, D9, E9, F9, G9, H9, I9, J9;
  int A0, B0;
  
  /**
   * Text scratch buffers use the same naming as the int fields: lower case for the step routines
   * of a level, upper case for helpers. B4$, for instance, is written by modDx.
   */
  StringBuffer a1$ = new StringBuffer(), a2$ = new StringBuffer(), a3$ = new StringBuffer(), b3$ = new StringBuffer();
  StringBuffer a4$ = new StringBuffer(), b4$ = new StringBuffer(), c4$ = new StringBuffer();
  StringBuffer a5$ = new StringBuffer(), b5$ = new StringBuffer(), a6$ = new StringBuffer(), b6$ = new StringBuffer();
  StringBuffer c6$ = new StringBuffer(), a7$ = new StringBuffer(), b7$ = new StringBuffer(), c7$ = new StringBuffer();
  StringBuffer A3$ = new StringBuffer(), B3$ = new StringBuffer(), A4$ = new StringBuffer(), B4$ = new StringBuffer();
  // B4$: summary of Dx modifiers
  StringBuffer A5$ = new StringBuffer(), B5$ = new StringBuffer();
  StringBuffer A6$ = new StringBuffer(), A7$ = new StringBuffer(), B7$ = new StringBuffer(), C7$ = new StringBuffer();
  StringBuffer D7$ = new StringBuffer(), E7$ = new StringBuffer(), A8$ = new StringBuffer(), B8$ = new StringBuffer();
  StringBuffer C8$ = new StringBuffer();
  StringBuffer A9$ = new StringBuffer(), B9$ = new StringBuffer(), A0$ = new StringBuffer(),
    inp$ = new StringBuffer(), die$ = new StringBuffer(), are$ = new StringBuffer(), wdHt$ = new StringBuffer(),
    notHex$ = new StringBuffer(), areNot$ = new StringBuffer(), areDta$ = new StringBuffer();

  static final int IniSid = 1;
                   
  /**
   * enFro$ is a comma-wrapped list of hexes in front of foes, which chkPth refuses to enter.
   * pthMov$ records the directions of a computer move, and whyEnd$ holds the reason the game
   * ended.
   */
  StringBuffer enFro$ = new StringBuffer(), pthMov$ = new StringBuffer(), whyEnd$ = new StringBuffer();
  
  /**
   * Scratch lists, one per routine level, using indices 0..Siz. Z3 receives the foes found by
   * shoObs and movQlf.
   */
  int z2Siz = 10, z2[] = new int[z2Siz+I];
  int z3Siz = 10, z3[] = new int[z3Siz+I]; 
  int z4Siz = 10, z4[] = new int[z4Siz+I];
  int z5Siz = 10, z5[] = new int[z5Siz+I];
  int z6Siz = 10, z6[] = new int[z6Siz+I];
  int Z3Siz = 10, Z3[] = new int[Z3Siz+I];
  
  static final int BigFig = 4;
  
  // Scratch lists of figures and hexes
  int Z4Siz = 14, Z4[] = new int[Z4Siz+I];
  
  /**
   * Offsets inside Z5 used by isBy. The figure's own hexes start at Src, a candidate figure's
   * hexes at Tgt, the figures of a neighbouring hex at Stk, and the neighbours found at Lis. At
   * the end the found list is copied down to Z5[1..].
   */
  static final int Src = 1, Tgt = 5, Stk = 9, Lis = 19;
  
  int Z5Siz = 39, Z5[] = new int[Z5Siz+I];
  int Z6Siz = 10, Z6[] = new int[Z6Siz+I];
  /**
   * has() puts ready items in Z7[1..LasRdy] and items that are held but not ready from
   * Z7[LasRdy+1] on, so at most LasRdy ready items are listed.
   */
  static final int LasRdy = 5;
  int lasRdy = LasRdy;
               
  int Z7Siz = 10, Z7[] = new int[Z7Siz+I];
  /**
   * ini reserves SidMax side slots after sidPoo, plus one more, before the drawing records begin.
   */
  static final int SidMax = 4, FigMax = 100;
  
  /**
   * begDiv and endDiv bound the word nthDiv found last, and C9 holds its length. begElm and endElm
   * bound the section that locElm or locDig searched last.
   */
  int begDiv, endDiv, begElm, endElm, elmNum, itmElm;
  
  int arySiz = 300;
  /**
   * The record store. ini fills every slot with Fre$, then lays out the scratch records xsA and
   * xsB, the side slots from sidPoo, the drawing, race and item prototype sections, and the figure
   * and item slots. A slot whose first character is '$' is free.
   */
  StringBuffer [] z1$ = new StringBuffer[arySiz+I];
  
  static final String Fre$ = "$";
  /**
   * Div$ separates the words of a record, which is why typed lines never accept a comma.
   */
  static final char Fre0$ = '$', Div$ = ',';
  /**
   * Indices into z1$. xsA and xsB are scratch records for option lists, drawing specs and record
   * templates; the others are the first slot of a section, set by ini.
   */
  int xsA, xsB, sidPoo, figShp, figGua, figFwd, figImg, figPoo, itmPoo;
  // bounds of the figure and item groups
  int figGrp, figEnd, itmGrp, itmEnd;
  /**
   * First prototype slot of each item section. itmCat walks back from a prototype to the nearest
   * of these to learn its kind, and to the nearest category start on the next line to learn its
   * class.
   */
  int tlnItm, splItm, mscItm, eqpItm, wpnItm, defItm, fxItm;
  /**
   * Category starts inside the weapon and defence sections, in the order of ItmPoo$: unarmed,
   * hilted, hafted, pole, missile, ammo, shields and armour.
   */
  int unsCat, hilCat, hafCat, polCat, mslCat, amoCat, shdCat, amrCat;
  
// "Side" state entries

  static final int SidId = 1, SidVal = 2, SidIni = 3, SidRea = 4; 
  
// "Figure" state entries

  static final int FigTyp = 1, FigSiz = 2, FigAtr = 3, FigAtk = 4, FigFro = 5, FigHiP = 6, FigShp = 7;
  /**
   * Word slots of a live figure, in the order addFig writes them. FigTyp and FigCla line up with
   * the race record's first two words, so pri can look a figure's race up by its type name.
   */
  static final int FigCla = 2, FigAre = 3, FigCoo = 4, FigOri = 5, FigImg = 6, FigHue = 7;
  static final int FigNam = 8, FigCtl = 9, FigChr = 10, FigRtg = 11, FigEp = 12;
  static final int FigGen = 13, FigHit = 14, FigOgn = 15, FigMov = 16, FigSta = 17;
  static final int FigSbj = 18, FigAct = 19, FigObj = 20, FigPrj = 21, FigItm = 22, FigPth = 23; 
                                                    
// "Item" state entries

  static final int ItmTyp = 1, ItmNat = 2, ItmCla = 3, ItmCnd = 8, ItmRdy = 4, ItmSrc = 5, ItmRep = 6, ItmReq = 7; 
  static final int ItmRng = 9, ItmFnc = 10, ItmOwn = 1, ItmCod = 2, ItmLoc = 4, ItmOpn = 5, ItmBon = 6, ItmId = 7;

  /**
   * Digit positions inside a word, read through dig(record, slot, digit). SidDie and SidSeq sit in
   * a side's initiative word; MinST..AtrAd and BasMv sit in a race's attribute word, where ':'
   * reads as 10.
   */
  static final int SidDie = 0, SidSeq = 1, MinST = 0, MinDX = 1, MinIQ = 2, AtrAd = MinIQ + 3;
  static final int BasMv = AtrAd + 2, FigFac = 0, FigPst = 1, FigObs = 2;  
  static final int FigSid = 0, FigOpr = 1, FigPla = 2, FigAly = 3;
  /**
   * FigChr holds ST, DX, IQ, then IqU and IqF, the spare and free IQ uses that tlyIq sets. FigHit
   * holds physical damage, exhaustion, this round's damage, and the spare and free IQ uses spent.
   */
  static final int FigST = 0, FigDX = 1, FigIQ = 2, FigIqU = 3, FigIqF = 4;
  static final int FigSpc = 0, FigLvl = 1, FigGra = 2;
  static final int FigSex = 0, FigHnd = 1, FigPhy = 0, FigExh = 1, FigDmg = 2, FigHea = 3;
  /**
   * FigMov digits: MA for this move, steps taken, MP used, FigDir (straight steps, with 19 and up
   * marking a pivot), the FigHlt state, and FigEgd, whether the figure started the move engaged.
   */
  static final int FigIUx = 4, FigIFx = 5, FigMma = 0, FigStp = 1, FigMp = 2, FigDir = 3, FigHlt = 4;
  static final int FigEgd = 5;
  /**
   * FigSta holds the move-cycle count (FigSeq) and the status digits. FigAct holds the dice chosen
   * (10 is added once the figure has acted), the action, the round aiming began, the aiming flag
   * (FigOn = Aim), last round's action and proAct's proposed action.
   */
  static final int FigSeq = 0, FigIs = 1, FigAs = 2, FigWas = 3, FigOf = 4;
  static final int FigDic = 0, FigDo = 1, FigSnc = 2, FigOn = 3, FigDid = 4, FigOff = 5, FigPro = 6;
  /**
   * Digits of a blocker's ItmFnc word: protection, the rating needed to block, and the block value
   * (chkPfl shows them as Pr, Rt and Bl).
   */
  static final int ItmPrt = 0, ItmRtg = 1, ItmBlk = 2;

  /**
   * Values of the FigPla digit in FigCtl: Mac for a computer-run figure, Usr for a player's.
   * addFig gives Usr to classes whose word starts with 'A'.
   */
  static final int Mac = 0, Usr = 1, See = 0, Liv = 3;
  
  static final int Reg = 0, Hit = 1, Def = 2, Sav = 3;
  /**
   * arcPos results: front, side, rear, or Sam when the hex is one of the figure's own. Letter
   * grades 'a'..'c' in RegFro$ map onto Fro..Rea by subtracting 96.
   */
  static final int Fro = 1, Sde = 2, Rea = 3, Sam = 4;
  /**
   * PivDir is added to FigDir when a figure pivots; FigDir values above 18 therefore mark a pivot.
   */
  static final int HasEmy = -10000, TagLg = 5, PivDir = 20;

  /**
   * FigHlt states: Mv0 not moved this round, Mvd moved by another figure's action, Mvg moving on
   * its own, Hlt halted. Lwr, Odr and Cvr are the shield ItmOpn values for lowered, ordered and
   * covering.
   */
  static final int Mv0 = 0, Mvd = 1, Mvg = 2, Hlt = 3, Lwr = -1, Odr = 0, Cvr = 1;
         
  static final int Opted = 1, Felled = 2, Sprawled = 3, Focused = 4, Moved = 5, Engaged = 6;
  static final int Clinched = 7, Dizzy = 1, Punchy = 2, Queasy = 3;

  /**
   * Action codes stored in the FigDo, FigPro and FigDid digits. exeAct treats codes above Dfd as
   * attacks, and usrAct's menu numbers 1..9 are these codes.
   */
  static final int Mov = 1, Wch = 2, Rdy = 3, Dfd = 4; 
  static final int Sk1 = 5, Jab = 6, Hrl = 7, Fr1 = 8;
  static final int Use = 9, Ddg = 10, Sk2 = 11, Fr2 = 12;
  
// Action names, in the order of the action codes above.
  
  static final String ActOpt$ = "Move,Watch,Ready,Defend,Strike,Jab,Hurl,Fire,Use,Dodge,Strike2,Fire2";

  /**
   * Of these, only Aim is used, as the FigOn value of a figure that is aiming.
   */
  static final int Stand = 1, Aim = 2, Grapple = 3, Blunt = 4, Attack = 5;
  /**
   * Posture digits; word n of Pst$ names posture n, so a figure with FigPst Stg shows as "stand".
   */
  static final int Lyg = 1, Crg = 2, Stg = 3, Rrg = 4, Ahg = 5;
  static final String Pst$ = "ly,crouch,stand,rear,arch";
  /**
   * Move types for tryMov and bakOff. Word n of BakTyp$ names type n for 1..5, and a combined code
   * 10*a+b offers b first and then a.
   */
  static final int Stp = 0, Rtr = 1, Chg = 2,Rus = 3;
  static final int Pus = 4, Hth = 5, DHh = 6, Dis = 7, Piv = 8;
  static final String BakTyp$ = "Force Retreat," + "Charge Move," + "Shield Rush," + "Push Back," + "Attempt HTH";

  static final String QtrTbl$ = ".0//11/1.020//1//111/11/1/20.02011//";
  /**
   * Facing numbers in cyclic order round the hex, written twice so that an indexOf plus an offset
   * of up to six stays inside the string (facRot, facArc and clrFig rely on this).
   */
  static final String SidCyc$ = "312465312465";
  /**
   * One word per figure size in hexes. In each word, a digit below '7' moves the walk to the next
   * of the figure's hexes and sets the starting direction; each letter grades the next neighbour
   * in turn ('a' is a hex before the figure's front, as read by mapFro and arcPos).
   */
  static final String RegFro$ = "5aaabcb,6baaab2ccc,5aaaa2bcc6cb,5aaaa2bb6bb4cc";
  /**
   * A feature-class record used only for drawing. clrFig and plcFig copy it into xsA, set its
   * area, hex, facing and hue, and draw it to cover a quarter of a hex.
   */
  static final String DmyFig$ = "Elf,Fea,,,331,0,90,Trove";  
  static final String Brk$ = "brk?";
  
  // movCnt: hexes moved; movPnt: MP used
  /**
  * misc.
  */
  int trnCnt, rndCnt, seqCnt, yetPik, yetAct, bstNam, srcCoo, tgtCoo, atCoo, toCoo, movCnt, movPnt;
  int modST, modDX, modIQ, modMA, xsIQ, ordDX, dibDX, dibFig;
  /**
   * dibFig, dibDic and dibDX describe the pending pick with the most dice, which exeAct carries
   * out next. lowHit is the lowest nonzero die of the last to-hit roll, dmg5s counts the 5s among
   * the damage dice, and totBlk is the damage blocked by block values.
   */
  int dibDic, lowHit, dmgDic, dmg5s, totBlk;
  boolean isQtr;
  /**
   * drw divides a quarter's left edge into qtrLftDiv parts and its right edge into qtrRhtDiv
   * parts. qtrMul multiplies the edge vectors before dividing and divides the sum afterwards, so
   * integer maths keeps fractions of a pixel; shoFig sets it to 16 for images.
   */
  int qtrLftDiv = 8, qtrRhtDiv = 14;
  int qtrLftGrd, qtrRhtGrd, qtrMul = 1;
  int drwHue, drwRot, vtxCnt, qtrFac;
  int qtrLftRis, qtrLftRun, qtrRhtRis, qtrRhtRun;
  /**
   * pgnX and pgnY take the polygon vertices built by drw or reHex, with vtxCnt as their count.
   */
  int pgnSiz = 50, pgnX[] = new int[pgnSiz+I], pgnY[] = new int[pgnSiz+I];
  int drwSiz = 12, drwArg[] = new int[drwSiz+I];

//  Drawing argument indices.

  static final int NumArg = 1, RefPt = 3, QtrApx = 5, QtrLft = 7, QtrRht = 9, QtrCtr = 11; 

  /**
   * Every key is copied into all seven registers, and each routine reads one of them. chkPfl sets
   * key7$ to '?' to redraw its cursor without waiting for a key.
   */
  char key1$, key2$, key3$, key4$, key5$, key6$, key7$;
  
  boolean isKey, isLin;
  /**
   * Every txt string starts with txtCodLg code characters: type, row and zone. The text follows
   * them.
   */
  int   inpVal, txtX, txtY, txtTyp, argLg, txtCodLg = 3;
  /**
   * lin$ holds the last line passed to txt and, after a type-3 or type-4 prompt, the text the
   * player typed.
   */
  StringBuffer lin$ = new StringBuffer();
  
  /**
   * isHid hides the numbers of computer figures. isObs limits the map to figures the player's side
   * has observed, and isSee lifts that limit (isAcq).
   */
  boolean isHid, isObs, isSee;
  int hexBlk = 0;
  boolean isDef, isDib;
  /**
   * HrlRng and MslRng are the longest ranges for hurled and missile attacks, and a Blowgun reaches
   * only 10. WpnIQ is the IQ a figure must exceed to use Weapon Proficiency.
   */
  static final int MinHit = 2, AvgHit = 4, WpnIQ = 7, HrlRng = 10, MslRng = 30, HthRng = 3;
  /**
   * AmoLod is the count of an ammo stack when taken, and DrwDur the number of rounds before a
   * draw. MovCyc caps how often a figure moves in one round, and OptDib is the dice count for Move
   * and Defend when isDib is set.
   */
  static final int AmoLod = 12, DrwDur = 10, MovCyc = 3, OptDib = 9, AvgRld = 0, DdgOff = 0;

  /**
   * Opens a resizable window holding the game panel; closing the window ends the program.
   */
  public static void main(String[] args) {

    Frame frame = new Frame();
    
    frame.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        System.exit(0);
      }
    });
   
    fmnX0Ap appWin = new fmnX0Ap();
    
    // This size is only a preference before pack. The frame is resized afterwards, and all drawing
    // uses the board size that bdSiz computes, not the panel size.
    appWin.setSize(1000, 1000);
    frame.add(appWin);
    frame.pack();
    frame.setSize(354, 302);
    frame.setResizable(true);
    frame.setVisible(true);      
 
  }

  public fmnX0Ap() {
    // Builds the record store and the board size before any key or paint can arrive.
    ini();
    // Each typed key sets the key registers and inpVal and resumes the waiting routine; after a
    // type-3 or 4 prompt the keys build a line, echoed after the prompt, until Enter.
    addKeyListener(new KeyAdapter(){
      public void keyTyped(KeyEvent e){
        char c = e.getKeyChar();
        // Some platforms deliver Enter as '\r'; it is folded into '\n' so the rest of the code
        // tests one character.
        if (c == '\r') c = '\n';
        // Keys are ignored until the first paint has started the title screen.
        if (x1 == Sho4th && y1 == 1) return;
        if (isLin) {
          // inp$ holds the prompt as drawn, and argLg is its length when the prompt was shown, so
          // the typed text starts at index n.
          String s = str(inp$);
          int n = argLg;
          if (c != '\n') {
            // Backspace only removes typed characters and never eats into the prompt.
            if (c == '\b') { if (s.length() > n) s = s.substring(0, s.length() - 1); }
            else if (c >= ' ' && c != Div$ && c < 127) s += c;
            // A type-0 code clears from the prompt's row and zone onward before the edited line is
            // redrawn.
            txt("0" + s.substring(1, 3) + "1");
            txt(s);
            // txt resets argLg to the whole line's length, so the prompt length is put back for
            // the next key.
            argLg = n;
            return;
          }
          eq(lin$, s = s.substring(n).trim());
          // inpVal takes the number when the line is 1 to 9 digits and is 0 otherwise, so an empty
          // line reads as 0.
          inpVal = s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0;
          isLin = false;
        } else inpVal = c == '\n' ? 0 : c - Asc0;
        key1$ = key2$ = key3$ = key4$ = key5$ = key6$ = key7$ = c;
        isKey = true;
        // Resumes the routine that drew the prompt, which reads the key registers and inpVal.
        go();
      }
    });
  }

  // The first paint starts the program; later ones redraw the board and the waiting prompt.
  public void paint(Graphics g) {
    // Takes the keyboard focus so typed keys reach the listener.
    requestFocus();
    if (x1 == Sho4th && y1 == 1) { go(); return; }
    // Later paints, such as after a resize, redraw the board, the map and the known figures.
    shoBd();
    shoMap();
    shoFrc();
    // reTrd steps the deepest routine back one step and resumes it, which redraws the prompt it
    // was waiting on.
    reTrd();
  }



	/**
	 * Title and information screens. Step 1 draws the title and waits at step 3. There Enter goes
	 * on to useOpt, Backspace shows a short box, and any other key shows the longer page; both of
	 * those come back through step 2, which redraws the title.
	 */
	public void sho4th () {
		// As in every step routine, entering while a different routine owns this level restarts at
		// step 1.
		if (x1!= Sho4th) y1= 1;
		Graphics graphics= getGraphics();
		switch (y1) {
		case  1:				x1= Sho4th; y1++;
			break;
		case  2:
			break;
		case  3:
			if (key1$!= '\b') {
				// Any key but Backspace moves on: Enter skips to step 5 (useOpt) and the rest go
				// to step 4 (the information page).
				y1+= key1$== '\n'? 2: 1; sho4th(); return;
			}
			// A box inset by a quarter of the width on each side and an eighth of the height at
			// top and bottom: with vuWd 340 it starts at x 85 and is 170 wide.
			a1= vuWd>>2; b1= vuHt>>3; c1= vuWd-(a1<<1); d1= vuHt-(b1<<1);
			graphics.setColor(StdHue[0]); graphics.fillRect(a1,b1,c1,d1);
										graphics.setColor(StdHue[3]);
				graphics.drawRect(a1,b1,c1,d1);
			zonWd= hlfHexSid; txt("1)BChasing dragons with plastic");
				// Stepping y1 back to 2 makes the next key redraw the title.
				txt("1*Cswords.."); zonWd= a1; y1--;
			txt("222               hit a key");
			return;
		case  4:				b1= 0; a1= 0; c1= vuWd; d1= vuHt;
			graphics.setColor(StdHue[0]); graphics.fillRect(a1,b1,c1,d1);
										graphics.setColor(StdHue[3]);
				graphics.drawRect(a1,b1,c1,d1);
			ltr= new Font("SanSerif",0,ltrPt-1); graphics.setFont(ltr);
			// zonWd shrinks to hlfHexSid so the zone character places text in small steps; the old
			// width is kept in a1 and put back afterwards.
			a1= zonWd; zonWd= hlfHexSid; vuHt++;
			txt("1\u001f2Game for 1 or more player(s) vs computer or opponent.");
				txt("1 2For playtest comments visit boardgames.example.");
				txt("1!2Files arc: fmnX0.zip - contains all files below.");
				txt("1\"2Rules: fmnX0Md.rtf or .pdf (p&p), fmnX0Op.rtf (app).");
				txt("1#2Game: fmnX0Ap.java (code)/ fmnX0Ex.jar (exe).");
				txt("1%2This code can't affect the integrity of your files (no");
				txt("1&2storage option). It's practically guaranteed this playtest");
				txt("1'2code has errors: don't be surprised. Playtesters are");
				txt("1(2genuinely appreciated but not compensated. OK to alter");
				txt("1)2the program for your own use, at your own risk.");
				txt("1+2A redevelopment of Metagaming's '70s- era microgames,");
				txt("1-2not approved by author Steve Jackson, nor copyright");
				txt("1.2holder: elements used without permission.");
			vuHt--; txt("10@Copyright 2019 by Sam Rivers");
			ltr= new Font("SanSerif",0,ltrPt); graphics.setFont(ltr);
			// Two steps back, so the next key returns to step 2 and the title screen.
			zonWd= a1; y1-= 2;
			txt("222               hit a key");
			return;
		case  5:				useOpt();
		default:
			return;
		}  // switch (y1
		// Step 1 (and step 2 on return) falls out of the switch to here and draws the title
		// screen.
		shoBd(); shoMap(); shoFrc();
		a1= vuWd>>2; b1= vuHt>>3; c1= vuWd-(a1<<1); d1= vuHt-(b1<<1);
		graphics.setColor(StdHue[0]); graphics.fillRect(a1,b1,c1,d1);
									graphics.setColor(StdHue[3]);
			graphics.drawRect(a1,b1,c1,d1);
		// Two drawing specs of seven words each: fill hue, outline hue, centre x and y, width,
		// height, and an image offset from figImg.
		eq(xsB,"8,7,130,90,100,100,1,8,2,205,90,100,100,1");
		for (c1= 0; c1< 8; c1=c1+7) {
			drwArg[QtrCtr]= val(xsB,c1+3);
			drwArg[12]= val(xsB,c1+4);
			// The quarter frame is set so that the image fills a box of the given width and height
			// around the centre.
			drwArg[QtrLft]= drwArg[QtrCtr]+(a1=val(xsB,c1+5)/2);
			drwArg[8]= drwArg[12]-(b1=val(xsB,c1+6)/2);
			drwArg[QtrApx]= drwArg[QtrCtr]-a1; drwArg[6]= drwArg[8];
			drwArg[QtrRht]= drwArg[QtrApx]; drwArg[10]= drwArg[12]+b1;
			a1= figImg+val(xsB,c1+7);
			// Inside drw, the first hue is followed by ':', '[' and the image vertices, and ']'
			// fills the shape. The second hue and ']' then outline it, because isQtr is false by
			// then.
			drw(0,0,wrd(xsB,c1+1)
				+":["+z1$[a1].toString()+"]"+wrd(xsB,c1+2)
				+":]");
		}  // for (c1= 0
		ltr= new Font("SanSerif",Font.BOLD,(3*typHt)); graphics.setFont(ltr);
		// The title is drawn doubled in StdHue[1] and then once in StdHue[3] at the same spot, so
		// the first pass shows as an edge; the hue code is restored afterwards.
		a1= zonWd; zonWd= hlfHexSid; b1= hues[BrfFgd]; hues[BrfFgd]= 1;
		txt("5'DFoeman"); hues[BrfFgd]= 3;
		txt("1'DFoeman");	hues[BrfFgd]= b1;
		ltr= new Font("SanSerif",0,ltrPt); graphics.setFont(ltr);
		txt("5\"HRoleplaying venue"); txt("5)HOnfall scenario of");
		txt("5*Ethe MindWand complex"); txt("5+D(a Melee/ Wizard rehash)");
		txt("5-EFreeware playtest rel X0"); zonWd= a1;
		// Waits at step 3 for the key that picks the next screen.
		y1++;
		txt("222          ick: Bksp, re: *, start: Enter");
	}  // public void sho4th ()
	/**
	 * Game set-up. chgBd lets the player resize the hexes, makFig builds the player's figure, and
	 * encRev starts the encounter.
	 */
	public void useOpt () {
		if (x1!= UseOpt) y1= 1;
		switch (y1) {
		case  1:
			// isDib makes Move and Defend picks use OptDib dice instead of 10.
			x1= UseOpt; isDib= true; y1++;
			break;
		case  2:
			break;
		case  3:
			// Reached through reTrd after chgBd. A changed size repaints, comes back here and asks
			// again through step 2; an unchanged size goes on to building the figure.
			if (a2!= b2) {
				y1--; useOpt(); return;
			}
			y1++;
		case  4:							y1++; inpVal= 0;
		// isObs limits the map to figures the player's side has observed (isAcq).
		case  5:							isObs= inpVal== 1;
				isSee= false; isHid= false;
			y1++; makFig();
			return;
		case  6:				y1++;
		case  7:				encRev();
		default:
			return;
		}
		// Step 1 comes here with y1 at 2, so the +2 resumes at step 4 once chgBd is done.
		y1+= 2; chgBd();
	} // public void useOpt ()
	/**
	 * Sets up the arena encounter. It switches the map to area Aa, places the player's figures,
	 * makes a computer side with one generated figure, shows that figure's profile unless isHid is
	 * set, and then hands on to oneRnd.
	 */
	public void encRev () {
		if (x1!= EncRev) y1= 1;
		switch (y1) {
		case  1:				x1= EncRev;
			trnCnt++;
			// areOut returns the area's entry from each list; xsA gets e.g. "Aa,16,10,", so words
			// 2 and 3 are the column and row counts.
			eq(are$,"Aa"); eq(areNot$,areOut(notHex$)); eq(xsA,areOut(wdHt$));
			dimVu(areColWd=val(xsA,2),areRowHt=val(xsA,3),vuHt,vuWd);
			// Minus binds tighter than the shift, so this is (vuHt-mapHt)/2, which centres the
			// map.
			mapTop= vuHt-mapHt>>1; mapLft= vuWd-mapWd>>1;
			// areDta$ keeps, per area, a digit for the side that moved first last turn; sidMov
			// writes it and chkIni gives that side +1 initiative. bstNam is rounded up to the next
			// multiple of ten so the new encounter's generated figures get fresh "B" numbers.
			areDta$.append(","+str(are$)+"0"); bstNam= 10*(bstNam/10+1); y1++;
		case  2:				eq(xsA,"109,108,209,208");
			for (b1= figGrp,c1= 0; b1< figEnd; b1++) {
				if(!isAre(b1)&& isA9 && A$!= 'A') wrdIn(b1,FigAre,str(are$));
				// The first four Adv figures of the area, in record order, take the start hexes
				// listed in xsA.
				if((isAre(b1)|| B9> -1)&& wrd(b1,FigCla).equals("Adv")&&++c1< 5)
					wrdIn(b1,FigCoo,wrd(xsA,c1));
			}
			shoBd(); shoMap(); y1++;
		// vacSid finds or makes a free side; genBst fills it with one generated figure, whose
		// index addFig leaves in A6 and genBst copies into C5.
		case  3:				genBst(vacSid());
			// The opponent stands at hex 1502 facing direction 2.
			wrdIn(A5,SidId,"Computer"); valIn(C5,FigCoo,1502); digIn(a1=C5,FigOri,FigFac,2); y1++;
			break;
		case  4:
			break;
		case  5:				y1++;
			// With isHid clear, the next key first shows the opponent's profile and then starts
			// the rounds.
			if (!isHid) { chkPfl(a1,0); return; }
		case  6:				oneRnd();
		default:
			return;
		}
		// Step 1 or 2 falls through to here: it shows the player's view from the first Adv figure
		// and describes the opponent.
		txt("011"); shoObs(locElm(figGrp,FigCla,"Adv")); y1++;
		txt("121opp "+wrd(pri(a1),FigTyp)+", Gra="
			+dig(a1,FigRtg,FigGra));
		eq(a1$,"(Description of encounter & opponents.)");
		if (!isHid) eq(a1$,"Hit a key to see profile of opponent.");
		txt("211"+a1$);
	}  // public void encRev ()
	/**
	 * Plays rounds: initiative, reactions, side movement and action proposals, then picks and
	 * executions in turn until no figure is left to act, then the end of round. Step 7 either ends
	 * the game or starts the next round through step 2.
	 */
	public void oneRnd () {
		if (x1!= OneRnd) y1= 1;
		switch (y1) {
		case  1:				x1= OneRnd;				rndCnt= 0; y1++;
			break;
		case  2:
			break;
		case  3:				y1++;				chkRea();
			return;
		case  4:				y1++;				sidMov();
			return;
		case  5:				y1++;				proAct();
			return;
		case  6:
			a1= 0;
			if (!isNo1&& nxtFig(are$,Any)!= 0
				&& !isNo1 && !isDon&& rndCnt<=DrwDur) {
				// a1 collects, one digit per side, the value of each side with no up figure in the
				// area, so a nonzero a1 means some side is out.
				for (newSid= sidPoo; newSid< sidPoo+sidCnt; newSid++)
					if(nxtFig(are$,Sid)== 0) a1= 10*a1+val(newSid,SidVal);
				// Mode 14 (Set plus Any) finds an up figure still to act. If one exists, the next
				// undeclared figure picks; when all have picked, exeAct carries out the pending
				// pick.
				if(a1==0 && nxtFig(are$,14)>0) {
					if(nxtOrd()>0) pikAct(); else exeAct(); return;
				}
			}  y1++;
		// The game ends when no Adv figure is up, isDon is set, more than DrwDur rounds have
		// passed, or some side has no figure standing.
		case  7: if(isNo1 || isDon || rndCnt>DrwDur || a1>0) { endGam(); return; }
			// y1 is set to 2 so that, when endRnd returns, step 2 falls out of the switch into the
			// code that starts the next round.
			y1= 2;						endRnd();
		default:
			return;
		}
		// Steps 1 and 2 both arrive here: count the round and roll initiative.
		rndCnt++; y1++;		chkIni();
	} // public void oneRnd ()
	/**
	 * After the game: each figure with exhaustion recovers half of it, one figure per key, then
	 * the player's figure is shown, then a closing note.
	 */
	public void endGam () {
		if (x1!= EndGam) y1= 1;
		switch (y1) {
		case  1:				x1= EndGam; y1++;
			break;
		case  2:
			break;
		case  3:
			// b1 keeps the next figure to check across keys, starting from figGrp.
			for (c1= b1; c1< figEnd; c1++)
				if(modSt(c1)> 0&&dig(c1,FigHit,FigExh)> 0) {
				// Half the exhaustion, rounded up, is recovered: 3 points gives back 2. addTo
				// leaves the change in D7, so -D7 is the amount.
				b1= c1+1; addTo(c1,FigHit,FigExh,-(B9+1>>1));
				rpt("211"+figNam(c1)+" recovers "+-D7
					+" [transient] exhaustion.");
				return;
			}  y1++;
		case  4:				y1++;
			chkPfl(locElm(figGrp,FigCla,"Adv"),0);
			return;
		case  5:				bstNam= 0; y1++;
			txt("211[ Close and use Java to rerun. ]");
			return;
		default:
			return;
		}
		b1= figGrp; y1++;
		txt("011");
		if(whyEnd$.length()< 1)
			eq(whyEnd$,isNo1? "no adv left" : a1> 0? "no opp left"
			: rndCnt> DrwDur? "draw duration" : "");
		txt("211done "+whyEnd$);
	}  // public void endGam ()
	/**
	 * Asks for a new half hex side in pixels; an entry below 2 keeps the current one.
	 */
	public void chgBd () {
		if (x2!= ChgBd) y2= 1;
		switch (y2) {
		case  1:				x2= ChgBd; y2++;
			break;
		case  2:
			break;
		case  3:				a2= inpVal< 2? hlfHexSid:inpVal; b2= hlfHexSid;
			// A changed size resizes and repaints the board, and paint returns to useOpt through
			// reTrd. An unchanged size resumes useOpt directly.
			hlfHexSid= a2; x2= 0; 					bdSiz(a2!= b2);
			hexFit(); if(a2== b2) reTrd();
		default:
			return;
		}
		// Step 1 comes here: a line prompt (type 4) whose answer arrives as inpVal.
		y2++; 	txt("112new hlfHexSid (now= "+hlfHexSid+")  Ent: Ok");
			txt("422 =");
	} // public void chgBd ()

	/**
	 * Builds the player's figure in the small area My, one answer per step: race, gender, hand,
	 * name, class, level, ST, DX and experience. An armory loop then lets the player take, drop
	 * and ready items until the figure enters the arena.
	 */
	public void makFig () {
		if (x2!= MakFig) y2= 1;
		switch (y2) {
		case  1:				x2= MakFig;				eq(are$,"My");
			eq(areNot$,areOut(notHex$)); eq(xsA,areOut(wdHt$));
			dimVu(areColWd=val(xsA,2),areRowHt=val(xsA,3),vuHt,vuWd);
			mapTop= vuHt-mapHt>>1; mapLft= vuWd-mapWd>>1; shoBd(); shoMap();
			// The player gets a new side whose label is "Player".
			wrdIn(newSid= vacSid(),1,"Player"); y2++;
			break;
		case  2:
			break;
		case  3:
			// A race index outside 0..5 falls back to 0. The record template gives class Adv, the
			// current area ('@'), hex 303 and the race's starting posture, with the side value as
			// the controlling side.
			addFig(wrd(b2=figPoo+(inpVal>= 0&&inpVal<= 5? inpVal:0),FigTyp)+",Adv,@,303,5"
				+(val(b2,FigHiP)-1)+",1,30,nam,"+wrd(newSid,SidVal)+",101010,H00,0,mr");
			// addFig leaves the new figure's index in A6.
			shoFig(a2= A6); y2++;
			txt("011");
			rpt("211Your "+wrd(b2,FigTyp)+"'s gender: 0) male  1) female ");
			return;
		// Any answer other than 1 means male; isa2 is reused here as that flag.
		case  4:				a$= (isa2= inpVal!= 1)? 'm':'f'; y2++;
			eq(a2$,isa2? "His" : "Her");
			rpt("211"+str(a2$)+" handedness: 0) right  1) left ");
			return;
		case  5:				wrdIn(a2,FigGen,""+a$+(inpVal!= 1? 'r' : 'l')); y2++;
			rpt("311"+str(a2$)+" name: ");
			return;
		case  6:				eq(a2$,lin$); if(a2$.length()< 1) eq(a2$,"Testor");
			wrdIn(a2,FigNam,str(a2$)); y2++;
			rpt("211"+str(a2$)+"'s class: 0) hero  1) wizard");
			return;
		case  7:
			// The class letter 'H' or 'W' is stored as a digit value, so dig writes it back as
			// that same letter.
			digIn(a2,FigRtg,FigSpc,((isb2= inpVal!= 1)? 'H' : 'W')-Asc0); y2++;
			rpt("211"+str(a2$)+"'s level (beg= 0): ");
			return;
		case  8:				digIn(a2,FigRtg,FigLvl,(inpVal>= 0&& inpVal<= 9)
				? inpVal : 0); isa2= E9> 0;
			y2++;
			// c2 is the point pool plus the level. Elf and Dwarf pay 2 for their racial bonus; a
			// Dwarf's minimum ST gains the 2 and an Orc may start one ST lower.
			c2= dig(b2,FigAtr,AtrAd)+ E9;
			if("Elf,Dwarf".indexOf(wrd(b2,FigTyp))> -1) c2-= 2;
			d2= dig(b2,FigAtr,MinST); if(wrd(b2,FigTyp).equals("Dwarf")) d2+= 2;
			i2= wrd(b2,FigTyp).equals("Orc")? d2+1: d2;
			rpt("411"+str(a2$)+"'s ST"+(isa2? ": "
				: " ("+i2+".."+(g2=dig("@;A9??",b2-figPoo))+"): "));
			return;
		// Entering 0 puts half the pool above the minimum into ST, capped at the ceiling.
		case  9:				if (inpVal< 1) inpVal= Math.min(g2,d2+(c2>>1));
			z2[0]= isa2? inpVal : Math.min(g2,Math.max(inpVal,i2));
			// c2 is reduced by the points ST took above its minimum.
			c2-= z2[0]-d2; y2++;
			e2= dig(b2,FigAtr,MinDX); if(wrd(b2,FigTyp).equals("Elf")) e2+= 2;
			f2= dig(b2,FigAtr,MinIQ);
			// i2 is the IQ that must be kept. An IQ minimum above the ST minimum needs ST-IQmin+1
			// more once ST reaches it, and IQ must end at 7 or more.
			i2= f2> d2&& z2[0]>=f2? z2[0]-f2+1:0;
			i2+= f2+i2< 7? 7-(f2+i2): 0;
			rpt("411"+str(a2$)+"'s DX"+(isa2
				? ": "
				: " ("+(g2= e2> f2&& c2> 0? e2+(c2+1>>1): e2)
					+".."+(h2= d2> e2? Math.min(z2[0]-1,c2-i2+e2)
						: c2-i2+e2)+"): "));
			return;
		// Entering 0 puts every point left into DX.
		case 10:				if (inpVal< 1) inpVal= c2+e2;
			z2[1]= isa2? inpVal : Math.min(h2,Math.max(inpVal,g2));
			// IQ takes whatever is left: with an IQ minimum of 8, 4 points left, a DX minimum of 8
			// and DX chosen as 10, IQ becomes 10.
			z2[2]= f2+c2+e2-z2[1];
			for (c2= 0; c2<=2; c2++) digIn(a2,FigChr,c2,z2[c2]);
			tlyIq(a2); y2++;
			rpt("411"+str(a2$)+"'s experience points: ");
			return;
		// Every figure starts with Unarmed and a Dagger. The step then jumps to 13 by way of the
		// profile screen in acquire mode (3).
		case 11:				valIn(a2,FigEp,inpVal); addItm(a2,locItm(itmPoo,"Unarmed","wpn"))
				; addItm(a2,locItm(itmPoo,"Dagger","wpn")); y2++; y2++; chkPfl(a2,3);
			return;
		case 12:			y2++; chkPfl(a2,3);
			return;
		// The picked prototype is first created lying in the figure's hex, so takItm can test it
		// and givItm can pass it to the figure; an ammo stack starts with AmoLod pieces.
		case 13:				if (itmElm> 0) { addItm(-val(a2,FigCoo),itmElm);
					if(Math.max(itmCat(B7),B8)== amoCat) addTo(elmNum,ItmBon,AmoLod);
				if (isa2= takItm(a2,c2=elmNum)) { givItm(a2,c2,-1); if(c2!=elmNum) eq(c2,"$");
				if(wrd(itmElm,ItmRng).startsWith("msl:"))
					{eq(die$,str(A9$)+'+');
					// For a missile weapon, the ammo name is read from its range word: in
					// "msl:Arrow+rld01" with '+' appended, the text from index 4 up to the first
					// '+' is "Arrow".
					addItm(a2,locElm(amoCat,ItmTyp,die$.substring(4,die$.indexOf("+"))));
					addTo(elmNum,ItmBon,AmoLod);}
			} }  y2++;
			txt("011");
			if (itmElm> 0) {
				// A successful take goes straight to the ready view, and step 14 shows the menu
				// afterwards.
				if(isa2){ chkPfl(a2,-1); return; }
				// A failed take frees the temporary item and shows takItm's reason from A6$.
				eq(c2,"$"); txt("131 [ "+str(A6$)+" ]");
			}
			y2++;
			txt("111Bsp, 0) take more  1) drop item(s) in hands");
			txt("2212) rearm  3) begin anew  4) enter arena");
			return;
		case 14:				y2++;
			txt("111Bsp, 0) take more  1) drop item(s) in hands");
			txt("2212) rearm  3) begin anew  4) enter arena");
			return;
		// Menu: 0 or Backspace takes more, 1 drops what the hands hold, 2 rearms, 3 starts again,
		// and 4 enters the arena.
		case 15:				if (inpVal!=0 && key2$!='\b') {
				if (inpVal==1) {
					for (c2= itmGrp; c2< itmEnd; c2++)
						if(z1$[c2].charAt(0)!='$' && str(a2$).startsWith(wrd(c2,ItmOwn))
								&& wrd(c2,ItmLoc).indexOf("hand")>-1)
							eq(z1$[c2],"$");
					y2--; chkPfl(a2,-1); return;
				}
				while(locElm(itmGrp,ItmOwn,"@")>0) eq(elmNum,"$");
				if (inpVal==3) { clrFig(a2); eq(a2,"$"); }
				// Options 2 and 3 free all the figure's items. Option 2 returns to step 11, which
				// re-gives the starting weapons using the stored experience; option 3 goes back to
				// the race prompt.
				if (inpVal<4) { while(locElm(itmGrp,ItmOwn,cut(str(a2$)))>0) eq(elmNum,"$");
					y2-= inpVal==3? 13: 4; inpVal= val(a2,FigEp); makFig(); return; }
				y2++; tlyIq(a2); x2= 0; go(); return;
			}
			// Anything else goes back to step 12 and the acquire screen.
			y2-= 3; makFig();
			return;
		case 16:				tlyIq(a2); x2= 0; go();
			return;
		default:
			return;
		}
		// Step 1 comes here: the race prompt.
		y2++;
		txt("011");
		txt("113- In The Armory -");
		txt("131 0) Human  1) Elf  2) Dwarf  3) Halfling  4) Orc  5) Goblin");
		txt("221Choose your figure's race: ");
	}  // public void makFig ()
	/**
	 * Rolls one die per side that has figures in the area, gives +1 to the side recorded in
	 * areDta$ as having moved first, and resets each side's move order.
	 */
	public void chkIni () {
		if (x2!= ChkIni) y2= 1;
		switch (y2) {
		case 1:				x2= ChkIni; y2++;
		case 2:				y2++; txt("011"); txt("115trn "+trnCnt+", rnd "+rndCnt);
				// Reads the digit after ",Aa" in areDta$: with ",Aa0" the index is 0 + 2 + 1 = 3,
				// which is the '0'.
				b2= dig(areDta$,str(areDta$).indexOf(","+are$)+are$.length()+1);
			for (a2=sidPoo; a2< sidPoo+sidCnt; a2++)
				if(locDig(-figGrp,FigCtl,FigOpr,d2=val(a2,SidVal))> 0) {
				c2= dig(dic(1,"side "+d2+" ini"),0);
				if(b2==d2) { txt("131"+wrd(a2,SidId)+" +1="+ ++c2);
					// A short pause keeps the bonus line readable before the next line replaces
					// it.
					try{Thread.sleep(500);}catch(InterruptedException e){} }
				digIn(a2,SidIni,SidDie,c2);
				digIn(a2,SidIni,SidSeq,0);
			}
		case 3:				x2= 0; go();
			break;
		default:
			break;
		}
	}  // public void chkIni ()


  /**
   * Clears every side's reaction word at the start of the round. Steps 3 to 5 only advance the
   * step count.
   */
  public void chkRea() {
    if (x2 != ChkRea) y2 = 1;
    switch (y2) {
      case 1:
        x2 = ChkRea;
        ++y2;
        //Fall through to Case 2.
      case 2:
        ++y2;
        txt("011");
        txt("115trn " + trnCnt + ", rnd " + rndCnt);
        for (a2 = sidPoo; a2 < sidPoo + sidCnt; ++a2) {
          valIn(a2, SidRea, b2 = 0);
        }
        //Fall through to Case 3.
      case 3:
        ++y2;
        //Fall through to Case 4.
      case 4:
        ++y2;
        //Fall through to Case 5.
      case 5:
        ++y2;
        //Fall through to Case 6.
      case 6:
        x2 = 0;
        go();
        break;
      default:
        break;
    }
  }

  /**
   * Movement phase. Step 1 resets each figure's round state, and step 2 lets a figure that struck
   * an engaged foe force it back and applies damage effects. Sides then move one at a time in
   * initiative order: computer sides may defer, player sides are asked, and each figure moves
   * through macMov or usrMov.
   */
  public void sidMov() {
    if (x2 != SidMov) y2 = 1;
    switch (y2) {
      case 1:
        x2 = SidMov;
        for (a2 = figGrp; a2 < figEnd; ++a2) {
          if (isAni(a2) && isAre(a2)) {
            digIn(a2, FigSta, FigWas, dig(a2, FigSta, FigIs));
            digIn(a2, FigAct, FigDid, dig(a2, FigAct, FigDo));
            digIn(a2, FigSta, FigIs, 0);
            digIn(a2, FigAct, FigDo, 0);
            // A dice digit of 10 or more marks a figure that acted last round; dropping the 10
            // leaves only the dice count.
            if (dig(a2, FigAct, FigDic) >= 10) addTo(a2, FigAct, FigDic, -10);
            wrdIn(a2, FigOgn, wrd(a2, FigCoo));
            digIn(a2, FigMov, FigHlt, Mv0);
            wrdIn(a2, FigPth, " ");
          }
        }
        ++y2;
        //Fall through to Case 2.
      case 2:
        movTyp = 1;
        //An engaged figure may first be backed off by a waiting figure that is bound to it.
        for (a2 = figGrp; a2 < figEnd; ++a2) {
          // Only standing, unmoved, engaged figures qualify; isEgd leaves the figures engaging
          // this one in Z4, with C4 as their count.
          if (isAni(a2) && isAre(a2) && dig(a2, FigOri, FigPst) > Lyg && isEgd(a2) && dig(a2, FigMov, FigHlt) == Mv0) {
            c2 = 0;
            for (b2 = 1; b2 <= C4; ++b2) {
              // A foe that hit this figure last round (FigObj "+"+index, written by hitVs), is
              // unhurt and has not moved may force it back first; movTyp 1 is Rtr, Force Retreat.
              if (wrd(Z4[b2], FigObj).equals("+" + a2) && dig(Z4[b2], FigHit, FigDmg) < 1 && dig(Z4[b2], FigMov, FigDir) > -1
                  && B9 != 19 && dig(Z4[b2], FigMov, FigHlt) == Mv0) {
                c2 = Z4[b2];
                break;
              }
            }
            if (c2 > 0) {
              movTgt = a2;
              movSrc = c2;
              optSrc = c2;
              digIn(c2, FigMov, FigHlt, Mvd);
              bakOff();
              return;
            }
          }
        }
        // Every figure in the area is reset for movement; DxMod effects of class "by" become "fx",
        // so endRnd expires them.
        for (a2 = figGrp; a2 < figEnd; ++a2) {
          if (isAni(a2) && isAre(a2)) {
            digIn(a2, FigMov, FigHlt, Mv0);
            digIn(a2, FigSta, FigSeq, 1);
            if (hav(a2, "DxMod", "by")) wrdIn(elmNum, ItmCla, "fx");
            c2 = Math.max(8, (2 * dig(A4, FigChr, FigST) + 2) / 3);
            // Damage last round at or above the threshold (at least 8) gives a DX-2 effect ("wd")
            // from this round on; then this round's damage digit is cleared.
            if (dig(a2, FigHit, FigDmg) >= c2) {
              addItm(a2, locItm(itmPoo, "DxMod", "fx"));
              wrdIn(elmNum, ItmLoc, "wd");
              valIn(elmNum, ItmOpn, rndCnt);
              valIn(elmNum, ItmBon, -2);
            }
            digIn(a2, FigHit, FigDmg, 0);
          }
        }
        f2 = 0;
        ++y2;
        //Fall through to Case 3.
      case 3:
        ++y2;
        txt("111Sides' initiative rolls");
        b2 = 0;
        for (a2 = sidPoo; a2 < sidPoo + sidCnt; ++a2) {
          txt("12" + ++b2 + wrd(a2, SidId).substring(0, 3) + ": " + dig(a2, SidIni, SidDie));
        }
        // A type-2 row with no text only waits for a key.
        txt("226");
        return;
      case 4:
        // f2 counts the sides placed in move order. The first to move now is recorded in areDta$
        // for next turn's initiative bonus.
        if (f2 == 1) {
          a2 = str(areDta$).indexOf("," + are$) + are$.length() + 1;
          digIn(areDta$, a2, val(newSid, SidVal));
        }
        // The side that has just finished moving: each of its figures is halted, and unmoved ones
        // get MP and steps cleared.
        if (f2 > 0 && dig(newSid, SidIni, SidSeq) == f2) {
          for (a2 = figGrp; a2 < figEnd; ++a2) {
            if (isAni(a2) && isAre(a2) && sid(a2) == newSid) {
              if ((b2 = dig(a2, FigMov, FigHlt)) == Mv0) {
                digIn(a2, FigMov, FigMp, 0);
                digIn(a2, FigMov, FigStp, 0);
              }
              if (dig(a2, FigMov, FigStp) < 1) {
                // A figure that has not stepped keeps only the pivot mark (PivDir) in FigDir. A
                // negative value, from stepping backward, clears the figure and redraws it.
                digIn(a2, FigMov, FigDir, (c2 = dig(a2, FigMov, FigDir)) > 18 ? PivDir : 0);
                if (c2 < 0) {
                  clrFig(a2);
                  plcFig(a2);
                }
              }
              if (b2 < Mvg) {
                if (dig(a2, FigMov, FigDir) > 18) digIn(a2, FigMov, FigDir, B9 - PivDir);
                digIn(a2, FigMov, FigMma, modMa(a2));
                valIn(a2, FigOgn, val(a2, FigCoo));
              }
              digIn(a2, FigMov, FigHlt, Hlt);
            }
          }
        }
        txt("011");
        //Pick the waiting side with the best initiative; ties are settled by a die roll.
        e2 = -1;
        b2 = -1;
        a2 = -1;
        for (c2 = sidPoo; c2 < sidPoo + sidCnt; ++c2) {
          if (dig(c2, SidIni, SidSeq) == 0 && ++e2 > -1) {
            if ((d2 = dig(c2, SidIni, SidDie)) <= b2) {
              if (d2 != b2) continue;
              dieFac = ++g2;
              if (dig(dic(1, "Ini tie; d" + g2), 0) >= 2) continue;
            }
            if (d2 > b2) g2 = 1;
            a2 = c2;
            b2 = d2;
          }
        }
        isa2 = false;
        // No side is waiting. Sides that chose "later" (-1) are reset to waiting and the step
        // repeats; with none, step 14 ends the phase.
        if (a2 < sidPoo) {
          for (b2 = sidPoo; b2 < sidPoo + sidCnt; ++b2) {
            if (dig(b2, SidIni, SidSeq) < 0) {
              digIn(b2, SidIni, SidSeq, 0);
              isa2 = true;
            }
          }
          y2 += isa2 ? 0 : 10;
          sidMov();
          return;
        }
        // With only one side waiting, that side cannot defer.
        isb2 = e2 < 1;
        b2 = val(a2, SidVal);
        c2 = 100;
        for (d2 = figGrp; d2 < figEnd; ++d2) {
          if (isAni(d2) && isAre(d2) && dig(d2, FigCtl, FigOpr) == b2) {
            if (isa2 = dig(A9$, 2) != 0) break;
            for (g2 = figGrp; g2 < figEnd; ++g2) {
              if (isAni(g2)
                  && isAre(g2)
                  && isFoe(g2, a2)
                  && isUp(g2)
                  && isOp(g2)
                  && isAcq(g2)
                  && hexDst(val(g2, FigCoo), val(d2, FigCoo)) < c2
                  && ((h2 = E9) > (val(pri(g2), FigSiz) + 99) / 100 || !isEgd(g2))) {
                i2 = g2;
                c2 = h2;
              }
            }
          }
        }
        if (isa2) {
          y2 += 5;
          sidMov();
          return;
        }
        ++y2;
        //Fall through to Case 5.
      case 5:
        ++y2;
        d2 = !isb2 && (c2 >= 100 || modMa(i2) + 1 >> 1 < c2 - 1) ? 1 : 0;
        digIn(a2, SidIni, SidSeq, d2 < 1 ? ++f2 : -1);
        newSid = a2;
        //Fall through to Case 6.
      case 6:
        ++y2;
        txt("211" + wrd(a2, SidId) + " side will move " + (d2 < 1 ? "now." : "later."));
        return;
      case 7:
        e2 = 0;
        while (d2 < 1 && nxtFig(are$, Pty) != e2
            && (e2 > 0 || (e2 = newFig) > 0)
            && (dig(newFig, FigMov, FigHlt) == Hlt || dig(newFig, FigSta, FigSeq) > MovCyc)) {
          //Skip figures that may not move now.
        }
        if (isNo1) {
          y2 += 7;
          sidMov();
          return;
        }
        if (d2 <= 0 && C3 >= figGrp && dig(newFig, FigMov, FigHlt) != Hlt && dig(newFig, FigSta, FigSeq) <= MovCyc) {
          ++y2;
          optSrc = newFig;
          macMov();
          return;
        }
        y2 -= 3;
        sidMov();
        return;
      case 8:
        --y2;
        sidMov();  //Repeat Case 7.
        return;
      case 9:
        shoObs(locDig(-figGrp, FigCtl, FigOpr, b2));
        ++y2;
        txt("211Move " + wrd(a2, SidId) + " side " + (isb2 ? "now." : "0) now  1) later: "));
        return;
      case 10:
        d2 = !isb2 && inpVal == 1 ? 1 : 0;
        digIn(a2, SidIni, SidSeq, d2 < 1 ? ++f2 : -1);
        if (d2 > 0) {
          y2 -= 6;
          sidMov();
          return;
        }
        newSid = a2;
        ++y2;
        //Fall through to Case 11.
      case 11:
        e2 = 0;
        while (nxtFig(are$, Pty) != e2
            && (e2 > 0 || (e2 = newFig) > 0)
            && dig(newFig, FigMov, FigHlt) == Hlt) {
          //Skip figures that have already been reactivated.
        }
        if (isNo1) {
          y2 += 3;
          sidMov();
          return;
        }
        if (C3 < figGrp || dig(newFig, FigMov, FigHlt) == Hlt) {
          y2 -= 7;
          sidMov();
          return;
        }
        ++y2;
        //Fall through to Case 12.
      case 12:
        ++y2;
        txt("011");
        txt("121 Quit this side: Bksp");
        txt("211move 0) " + figNam(newFig) + "  1) other: ");
        return;
      case 13:
        if (key2$ != '\b') {
          y2 -= 2;
          if (inpVal == 1) {
            sidMov();
          } else if (dig(optSrc = newFig, FigCtl, FigPla) == Mac) {
            macMov();
          } else {
            usrMov();
          }
          return;
        }
        y2 -= 9;
        sidMov();
        return;
      case 14:
        x2 = 0;
        go();
        return;
      default:
        return;
    }
  }

  public void proAct() {
    if (x2 != ProAct) y2 = 1;
    switch (y2) {
      case 1:
        x2 = ProAct;
        if (isNo1) {
          y2 += 4;
          proAct();
          return;
        }
        ++y2;
        //Fall through to Case 2.
      case 2:
        ++y2;
        //Fall through to Case 3.
      case 3:
        ++y2;
        for (a2 = figGrp; a2 < figEnd; ++a2) {
          if (isAni(a2) && isAre(a2) && isUp(a2)) {
            c2 = dig(a2, FigMov, FigMp);
            d2 = dig(a2, FigMov, FigMma);
            atkItm = 0;
            atkTyp = 0;
            atkTgt = 0;
            tgtPos = 0;
            isa2 = isEgd(a2);
            if ((isb2 = modDx(a2, 0) > 0 && isBy(a2, Foe)) && c2 < d2 && c2 <= ((d2 + 1) >> 1)) {
              System.arraycopy(Z5, 1, z2, 1, e2 = C5);
              for (f2 = 1; f2 <= e2; ++f2) {
                if (canHit(a2, Math.abs(z2[f2])) && K5 > tgtPos) {
                  g2 = N5 == Jab ? 6 : 8;
                  if (N5 == Sk1 || c2 < d2 && c2 <= (d2 + g2 - 1) / g2) {
                    atkTgt = B5;
                    tgtPos = K5;
                    atkRng = L5;
                    atkTyp = N5;
                    atkItm = B7;
                  }
                }
              }
              modDX += (tgtPos == Sde ? 2 : tgtPos > Sde ? 4 : 0);
            }
            if (!isb2 && canHit(a2, E5)) {
              e2 = N5 == Hrl ? 4 : N5 == Jab ? 6 : 8;
              if (c2 < d2 && c2 <= ((d2 + e2 - 1) / e2)) {
                atkTgt = B5;
                modDX += (tgtPos = K5) == Sde ? 2 : K5 == Rea ? 4 : 0;
                atkRng = L5;
                if ((atkTyp = N5) != Jab) modDX -= ((L5 + (N5 == Hrl ? 1 : 3)) >> (N5 == Hrl ? 1 : 2));
                atkItm = B7;
              }
            }
            if (atkTgt < figGrp) atkTyp = c2 < d2 && c2 <= ((d2 + 3) / 4) ? Rdy : Mov;
            digIn(a2, FigAct, FigPro, atkTyp);
            valIn(a2, FigPrj, dig(a2, FigAct, FigOn) == Aim ? val(a2, FigObj) : atkTgt < figGrp ? a2 : atkTgt);
            valIn(a2, FigItm, isRdy(atkItm) && E8 == a2 ? A8 : 0);
          }
        }
        //Fall through to Case 4.
      case 4:
        optSrc = 0;
        dibFig = 0;
        dibDic = 0;
        dibDX = 0;
        seqCnt = 0;
        a2 = 0;
        while (nxtFig(are$, Any) != a2 && (a2 > 0 || (a2 = newFig) > 0)) {
          if (dig(newFig, FigAct, FigDic) < 10) digIn(newFig, FigAct, FigDic, 0);
          digIn(newFig, FigSta, FigSeq, 0);
        }
        ++y2;
        //Fall through to Case 5.
      case 5:
        x2 = 0;
        go();
        break;
      default:
        break;
    }
  }

  public void pikAct() {
    if (x2 != PikAct) y2 = 1;
    switch (y2) {
      case 1:
        x2 = PikAct;
        a2 = newFig;
        ++y2;
        //Fall through to Case 2.
      case 2:
        b2 = val(a2, FigObj);
        ++y2;
        if (dig(a2, FigCtl, FigPla) == Mac) {
          macAct();
        } else {
          usrAct();
        }
        return;
      case 3:
        if (!(isa2 = dig(a2, FigAct, FigOn) == Aim)) digIn(a2, FigAct, FigSnc, rndCnt);
        d2 = dig(a2, FigAct, FigDo);
        isb2 = dig(a2, FigMov, FigMp) <= ((dig(a2, FigMov, FigMma) + 5) / 6);
        if (isa2 && (d2 == Mov || d2 == Rdy || d2 == Dfd)) digIn(a2, FigAct, FigOn, 0);
        if (!isa2 && isb2) {
          switch (d2) {
            case Wch:
              digIn(a2, FigAct, FigOn, Aim);
              break;
            case Dfd:
              break;
          }
        }
        ++y2;
        if (isa2 != (dig(a2, FigAct, FigOn) == Aim)) {  //Report a change of aiming.
          txt("011");
          rpt("211" + figNam(a2) + (isa2 ? " quits" : " begins") + " aiming at "
              + figNam(isa2 ? b2 : val(a2, FigObj)) + '.');
          return;
        }
        //Fall through to Case 4.
      case 4:
        if (isa3) {
          digIn(a2, FigAct, FigDic, optDic);
          isa2 = true;
          if (isa2 && optDic < 10 && (optDic > dibDic
              || optDic == dibDic && ordDX > dibDX)) {
            dibDX = ordDX;
            dibDic = optDic;
            dibFig = a2;
          }
        }
        x2 = 0;
        go();
        return;
      default:
        return;
    }
  }
  /**
  *    The <tt>fmnX0Ap</tt> class runs the action and end-of-round
  *  stages of figures in a round.
  */


  public void exeAct () {
    if (x2 != ExeAct)  { y2 =   1; }
    switch (y2)   {
     case  1:  x2       = ExeAct;
      txt("011");
      y2++;
     case  2:  atkSrc = dibFig;
      srcCoo = val(atkSrc,FigCoo);
      atkTyp = dig(atkSrc,FigAct, FigDo );
      atkTgt = val(atkSrc,FigObj);
      atkItm = val(atkSrc,FigItm);
      tgtCoo = atkTgt < 0 ? -atkTgt : 0;
      if ( isa2 = atkTyp > Dfd)   {
        if (atkTgt > 0 && canHit(atkSrc,atkTgt))   {
          tgtCoo = H5;
          srcPos = D5;
          atkRng = L5;
          tgtArc = J5;
        }
      }
      if (isa2 && tgtCoo < 1 ) {
        y2  += 10;     // no target: go back to picking
        rpt("211Can't attack target - repick.");
        return;
      }
      isb2 = ( isa2 &= atkTgt > 0 && atkTgt != atkSrc) &&
               dig(atkTgt,FigAct,FigDic) <= 10;
      if (isb2 && dig(atkTgt,FigAct,FigDo) == Dfd) {
        if ( isb2 && (atkTyp == Hrl || atkTyp == Fr1)
                  && (isb2 = !isEgd(atkTgt) && canDdg(atkTgt,atkSrc))     //Dodge
           ) digIn(atkTgt,FigAct,FigDo,Ddg);
        if (isb2 &= dig(atkTgt,FigAct,FigDo)== Ddg || canSee(atkTgt,atkSrc))  {
          addTo(atkTgt,FigAct,FigDic
          , dig(atkTgt,FigAct,FigDic) < 10 ? 10 : 1);
          digIn(atkTgt,FigSta,FigSeq, ++seqCnt);
        }
        isb2 = false;
      }
      y2++;
      if( isa2 && (atkTyp==Hrl || atkTyp==Fr1)
      &&   (dig(atkTgt,FigAct,FigDo)==Ddg ||
      (B9==Dfd && dig(atkTgt,FigAct,FigDic) <= 10)))  {
        if ( isEgd(atkTgt)) {
          rpt("211No "+(C4>0?"engaged":"off-line "+C7)+" target Dodge vs this attack. (hit a key)");
          return ;
        }
        if (!canDdg(atkTgt,atkSrc)) {}
      }
      if(isa2&& dig(atkTgt,FigAct,FigDo) == Dfd && !canSee(atkTgt,atkSrc)) {
        rpt("211No target Defend vs unseen attack. (hit a key)");
        return ;
      }
     case  3:  y2++;
      if  ( isDef && isb2 )  { // ask whether the target defends
        txt("211Tgt use Defend? 0) no  1) yes: ");
        return;
      }
     case  4:  if  ( isDef && isb2 && inpVal == 1)  {
        digIn(atkTgt,FigAct,FigDo,Dfd);
        addTo(atkTgt,FigAct,FigDic
          , dig(atkTgt,FigAct,FigDic) < 10 ? 10 : 1);
        digIn(atkTgt,FigSta,FigSeq, ++seqCnt);
      }
      y2++;
     case  5:  y2++;
      if  (isb2 = atkTyp > Dfd && atkItm == 0) {
        chkPfl(atkSrc,2);
        return;
      }
     case  6:   if (isb2) valIn(atkSrc,FigItm,atkItm = itmElm);  //store picked item
      y2++;
     case  7:  y2++;
      if  ( atkTyp == Rdy) {
        txt("011");
        c2 = modDx(atkSrc,atkTgt);
        eq(a2$,(isa2 = dig(atkSrc,FigCtl,FigPla)==Mac) && isHid ? "?" : ""+c2);
        isb2 = dig(b2 = atkSrc,FigMov,FigStp)<1 && dig(atkSrc,FigAct,FigDid)==Rdy;
        txt("111"+(isa2?"Foe":"Ally") +"'s "+(isb2 && isHid ?"":"Rdy")+" SV: mDX " + a2$ + (isb2 ? " [ no auto fail ]" : ""));
        rol(dibDic,c2,b2);
        return;
      }
     case  8:  d2 = 0;
      if (atkTyp == Rdy) {
        eq(a2$,(isa2&&isHid ? "" : figNam(atkSrc))+(isa2&&isHid ? "" : " Rdy") + " SV: mDX " + a2$ + '=' +d7
         + (!isa7 && !isb2 ? " auto" : "") + " fails.");
        if  (!(isa2 = d7 > c2 || !isa7 && !isb2)) {
          d2 = Math.min(1,locElm(itmGrp,ItmOwn,cnvCoo(srcCoo)));
        }
      }
      y2++;
      break;
     case  9:
      break;
     case 10:  atkSrc = dibFig;
      if (atkTyp == Rdy && !isa2)  {
        valIn(atkSrc,FigItm,
          isb2 ? itmElm > 0 && isRdy(itmElm) ? itmElm :
         (isArm(atkSrc) ? B7 : 0) : itmElm);
      }
      isa2 = atkTyp < 1
       || atkTyp == Rdy && has(atkSrc,"Unarm","wpn")
      && wrd (D7, ItmLoc).equals ("1thand");
      if  ( !isa2 && dig(atkSrc,FigAct,FigDic) < 10 ) {
        a2 = atkTyp == Dfd ? 10 - B9 : 10;
        addTo(atkSrc,FigAct,FigDic,a2);
        digIn(atkSrc,FigSta,FigSeq,++seqCnt);
      }
      clrFig(atkSrc);
      plcFig(atkSrc);
      y2++;
     case 11: if(atkTyp>0 && atkTyp !=Wch &&
      (atkTyp!=Dfd || dig(atkSrc,FigMov,FigMp) > (dig(atkSrc,FigMov,FigMma) + 5) / 6))
      digIn(atkSrc,FigAct,FigOn,0);
      y2++;
     case 12:
      optSrc = 0;
      dibDX = 0;
      dibFig = 0;
      dibDic = 0;
      b2 = 0;
      // reset every figure in the area
      while ( nxtFig (are$, 14) != b2 && (b2 > 0 || (b2 = newFig) > 0)) {
        digIn(newFig,FigAct,FigDic,0);
        if  (!freHnd(newFig) && isA8)  {
          wrdIn(D8,ItmLoc,wrd(D8,ItmLoc).substring(0,(C9-1)));
        }
      }
      x2 = 0;
      go();
     default:
      return;
    }
    y2++;
    if  ( --d2 == 0 )   y2--;
    if (atkTyp == Rdy && isa2) {
      txt("01115");
      rpt("211"+a2$);
    } else if  ( atkTyp == Mov || atkTyp == Wch || atkTyp == Dfd) {
      rpt ("211"+figNam(atkSrc)+" on "+(atkTyp==Mov?"move.":atkTyp==Wch?"watch.":"defensive."));
    } else if  ( atkTyp == Rdy ) {
      if (isb2= dig(atkSrc,FigCtl,FigPla)==Usr && atkTgt==atkSrc)chkPfl(d2==0?-srcCoo:atkSrc,-1);
      else    {
        rdyItm ();
      }
    } else {
      useItm();
    }
  }

  public void endRnd () {
    if  (x2!=EndRnd) y2=1;
    switch  (y2)   {
     case  1:  x2 = EndRnd;
      txt("011");
      y2++;
     case  2:  y2++;
     case  3:  a2 = itmGrp;
      while  (  a2 < itmEnd)   {
        if  (z1$ [a2].charAt (0) != '$' && isMsl ( pri (a2) ) && val(a2,ItmOpn) > 0 && C9 < itmGrp) {
          valIn (a2,ItmOpn,0);
        }
        a2++;
      }
      a2$.setLength(0);
      a2 = itmGrp;
      while  (  a2 < itmEnd)   {
        if  ( z1$ [a2].charAt (0) != '$')   {
          if  ( wrd (a2, ItmCla).equals ("fx") && val (a2, ItmOpn) <= rndCnt)   {
            if ( wrd (a2, ItmCod).equals ("RdIcd") && val (a2, ItmBon) > 0)   {
              if  ( (b2 = locElm (figGrp, FigNam, wrd (a2, ItmOwn))) > 0
              &&  dig (b2, FigHit, FigExh) > 0)   {
                addTo (a2, ItmBon,-1);
                if  ( D7 < 1 ) {
                  eq (a2, "$");
                }
                addTo (b2, FigHit, FigExh, -1);
                a2$.append (figNam (b2) + " regains modST +1.,");
              }
            } else {
              eq (a2, "$");
            }
          }
          if  ( wrd (a2, ItmCla).endsWith ("wpn") && wrd (a2, ItmLoc).endsWith ("hands"))
            wrdIn (a2, ItmLoc, str (A9$).substring (0, C9 - 1));
        }
        a2++;
      }
      y2++;
      if  ( a2$.length () > 0)   {
        rpt ("211"+a2$);    // end-of-round message
        return ;
      }
      break;
     case  4:
      break;
     case  5:
      x2 = 0;
      go();
     default:
      return;
    }
    y2++;
    txt("211rnd end");
  }

    // Computer-controlled move of figure optSrc; y3 is the stage to resume at
    public void macMov() {
        // x3 is MacMov only while a move is in progress. Any other value restarts at stage 1, and stage
        // 13 sets it back to 0.
        if (x3 != MacMov) y3 = 1;
        switch (y3) {
        case (1):
            x3 = MacMov;
            txt("011");
            if (!isAcq(optSrc)) {
                txt("111 "+wrd(newSid,SidId)+" side moving. (wait)");
            }
            a3$.setLength(0);
            eq(pthMov$, wrd(optSrc, FigPth));
            movTyp = -1;
            movCnt = (c3 = dig(optSrc,FigMov,FigHlt)) < 1 ? 0 : dig(optSrc,FigMov,FigStp);
            movPnt = c3 < 1 ? 0 : dig(optSrc,FigMov,FigMp);
            tgtCoo = srcCoo = val(optTgt=optSrc,FigCoo);
            a3 = modMa(optSrc);
            y3++;
        case (2):
            chkObs(optSrc, 0);
            System.arraycopy(Z4, 1, z3, 1, d3=B4);
            if ((isa3 = (e3 = val(optSrc, FigPrj)) >= figGrp && dig(optSrc,FigSta,FigSeq)>1)) {
                for (c3 = 1; c3 <= d3; c3++) {
                    isa3 &= z3[c3] != e3;
                }
            }
            if (isa3) {
                z3[++d3] = e3;
            }
            // nearest foe that is up becomes the target
            for (e3 = 100, c3 = 1; c3 <= d3; c3++) {
                if (!isFoe(z3[c3], optSrc) || !isUp(z3[c3])) {
                } else if (hexDst(f3=val(z3[c3],FigCoo), srcCoo) < e3) {
                    e3 = E9;
                    tgtCoo = f3;
                    optTgt = z3[c3];
                }
            }
            if (optTgt != optSrc) {
                valIn(optSrc, FigPrj, optTgt);
            }
            if (isb3 = (optTgt == 0 || optTgt == optSrc || !isUp(optTgt))) {
                d3 = 1;
                optTgt = z3[1] = isObs ?optSrc :locFig(are$, Adv);
            }
            if (optTgt < 0) {
                tgtCoo = -optTgt;
                optTgt = 0;
            }
            y3++;
        case (3):
            y3++;
            b3 = val(pri(optSrc), FigFro);
            if ((c3=Math.min(b3-dig(optSrc,FigOri,FigPst),a3-movPnt)) > 0) {
                digIn(optSrc, FigOri, FigPst, e3=B9+c3);
                movPnt += c3;
                clrFig(optSrc);
                plcFig(optSrc);
                eq(xsA, Pst$);
                rpt("211"+figNam(optSrc)+" rises to "+wrd(xsA,e3)+"ing.");
            break;
            }
        case (4):
            enFro$.setLength(0);
            for (c3=1; c3<=d3; c3++) {
                if (isFoe(z3[c3], optSrc) && !hav(z3[c3],"Unbal","fx")) {
                    enFro$.append(',').append(mapFro(z3[c3]));
                }
            }
            if (enFro$.length() > 0) {
                enFro$.append(',');
            }
            if (optTgt < figGrp || movPnt >= a3) {
                if (optTgt != 0 || !movPth(srcCoo, tgtCoo, optSrc)) {
                    y3 += 7;
                } else {
                    b3 = Math.min(a3 - movPnt, prjDst = E3);
                    y3 += 2;
                }
                macMov();
            break;
            }
            txt("035");
            txt("135"+"th"+"inking"+" * ");
            y3++;
        case (5):
            // try shorter move spans until a target position is found
            for (b3=k3=optTgt == optSrc ?1 :10, prjDst=100, tgtPos=0, srcArc=0,
              atkRng=0, atkTyp=0; ; ) {
                if (k3 > 1 && ((b3 = (a3+(k3=Math.max(1,k3-2))-1)/k3 - movPnt) < 0 ||
                  (!isArm(optSrc) || !isMsl(D7)) && k3 == 8 ||
                  k3 == 6 && isA7 && str(A7$).indexOf("jab") < 0 && str(A7$).indexOf("jb2") < 0 ||
                  k3 == 4 && isA7 && ((isa3 = isMsl(D7) && (isB7 && atkRng > 10 || !isB7)) ||
                  (c3 = str(A7$).indexOf("hrl")) < 0 ||
                  c3 > -1 && hav(optSrc, "", "wpn") && E7 < 2))) {
                    continue;
                }
                c3 = optTgt == optSrc ?0 :
                  isArm(optSrc) && isMsl(D7) && k3 == 8 ?12 :
                  k3 == 6 && isA7 && (str(A7$).indexOf("jab") > -1 ||
                    str(A7$).indexOf("jb2") > -1) ?1 :
                  k3 == 4 && (!isA7 || isa3) ?12 :
                  k3 == 4 && isA7 && str(A7$).indexOf("hrl") > -1 ?4 :0;
                for (e3=0; ++e3<=d3 && (optTgt == optSrc || isFoe(z3[e3], optSrc)); ) {
                    isa3 = dig(z3[e3], FigMov, FigHlt) == Hlt || c3 > 10;
                    isc3 = isArm(z3[e3]) && isMsl(D7);
                    mapFro(z3[e3]);
                    eq(b3$, B7$);
                    l3 = C7;
                    m3 = D7;
                    System.arraycopy(Z7, 1, z4, 1, E7);
                    for (j3=0, f3=0; f3<l3; f3++) {
                        txt("036");
                        txt("136"+(k3+d3+l3-e3-f3));
                        if ((a$ = b3$.charAt(f3)) < '7') {
                            i3 = SidCyc$.indexOf(a$);
                            j3++;
                        } else if (isHex(toCoo=wayHex(z4[j3], facRot(m3,
                          dig(SidCyc$, i3++)))) &&
                          movPth(srcCoo, toCoo, optSrc) && (optTgt == optSrc
                          ? tgtPos < (!isb3 && rdm(3) >= 2 ?'a' :a$)
                          : optTgt == z3[e3] && E3 - movCnt <= b3
                          ? (prjDst-movCnt > atkTyp+atkRng || tgtPos < a$ ||
                            tgtPos == a$ && (isc3 || srcArc < Q3 || a$ > 'a' && prjDst > E3)) &&
                            (k3 > 1 || isa3 && prjDst-movCnt > atkTyp+atkRng &&
                            (atkTyp == a3 || tgtPos < 98) && tgtPos < a$)
                          : prjDst > E3 || prjDst == E3 &&
                            (b3+(isa3 ?c3 :0) > atkTyp+atkRng &&
                            (E3 - movCnt <= b3+(isa3 ?c3 :0) || rdm(6) < 1) ||
                            prjDst-movCnt > atkTyp+atkRng && b3 > atkTyp && rdm(6) < 7))) {
                            optTgt = z3[e3];
                            tgtPos = a$;
                            atkTyp = b3;
                            atkRng = isa3 ?c3 :0;
                            tgtCoo = B3;
                            atHub = C3;
                            toHub = D3;
                            prjDst = E3;
                            srcArc = Q3;
                        }
                    }
                }
                if (optTgt == optSrc || k3 <= 1) {
                    break;
                }
            }
            txt("035");
            prjDst -= movCnt;
            tgtPos -= 96;
            b3 = atkTyp;
            c3 = atkRng;
            if (optTgt != optSrc && (isb3 || movCnt < 1) &&
              !isBy(optSrc, -1) && (e3 = F5) <= (modMa(E5)+2 >> 1) &&
              dig(A3, FigMov, FigHlt) < Hlt && prjDst > atkTyp && prjDst+1 <= atkTyp+atkRng &&
              movPnt < e3) {
                z3[2] = optTgt;
                d3 = 1;
                optTgt = z3[1] = optSrc;
                macMov();
            break;
            }
            y3++;
        case (6):
            if (d3 == 1 && z3[1] == optSrc && (!isb3 || !isObs)) {
                optTgt = z3[2];
            }
            if (optTgt != optSrc) {
                valIn(optSrc, FigPrj, optTgt);
            }
            i3 = atCoo = atPth = srcCoo;
            toPth = tgtCoo;
            j3 = 1;
            m3 = b3 + movPnt;
            y3++;
            isa3 = isEgd(optSrc);
            g3 = modMa(optTgt);
            if (isArm(optSrc) && isMsl(h3 = D7)) {
                if (isA7 && (m3 <= (a3+7)>>3) &&
                  (dig(newSid, SidIni, SidSeq) > 1 || prjDst <= (g3+1)>>1)) {
                    eq(b3$, A8$);
                    k3 = D8;
                    if (val(f3=B7, ItmOpn) < 1 && !isa3 && hav(optSrc, cut(b3$), "amo") &&
                      (l3=B7) > 0) {
                        valIn(f3, ItmOpn, l3);
                        valIn(l3, ItmOpn, 0);
                        clrFig(optSrc);
                        plcFig(optSrc);
                        rpt("211"+figNam(optSrc)+" reloads "+wrd(h3, ItmTyp)+
                          (rndCnt<2 ?"" :""));
                break;
                    }
                }
            }
        case (7):
            f3 = dig(optSrc, FigMov, FigDir);
            a3 = modMa(optSrc);
            if (isa3 = isEgd(optSrc)) {
                System.arraycopy(Z4, 1, z3, 1, z3[0] = C4);
            }
            if ((a3 > 0 && movPnt >= a3) || (f3 < 0 && movCnt > 1)) {
                digIn(optSrc, FigMov, FigHlt, Hlt);
            }
            isb3 = (e3 = dig(optSrc, FigMov, FigHlt)) == Hlt || b3 < 1 || (movCnt > 0 && (isA4
              || (isa3 && dig(optSrc, FigMov, FigEgd) > 0)));
            isc3 = (isa3 && movCnt < 1);
            d3 = atCoo == tgtCoo && !isa3 && !isb3 && movPnt < (a3+1)>>1 &&
              movCnt < 3 && isBy(optSrc, optTgt) && D5 < Sam ? P5 :0;
            isa3 = movQlf(optSrc) > 0;
            g3 = isArm(optTgt) && isMsl(D7) ? 1 :0;
            if (!isa3 && d3 < 1 && (isb3 || atCoo == tgtCoo || optTgt != optSrc &&
              (isBy(optSrc, optTgt) && (H5 == Rea || H5 > tgtPos || !isc3 && prjDst > b3) ||
              movPnt >= m3 ||
              !isA5 && prjDst > b3 && prjDst+1-j3 < c3 ||
              isc3 && (D5 < Rea && a3 < 2 || D5 < Sde && tgtPos < Sde) ||
              g3 > 0 && prjDst > b3 && movPnt == (a3+1)>>1 && canDdg(optSrc, optTgt) ||
              g3 < 1 && prjDst > b3 && movCnt > 0 && dig(optTgt, FigMov, FigHlt) < Hlt &&
              hexDst(atCoo, val(optTgt, FigCoo))-(modMa(optTgt)+1>>1) < 3))) {
                y3 += (isa3 = e3 < Hlt) ?3 :4;
                macMov();
            break;
            }
            if (isa3 || d3 >= 1 || optTgt == optSrc || f3 <= -1 || g3 <= 0 ||
              prjDst <= b3 || b3 < (k3=a3+1>>1) || movPnt+0 != k3) {
            } else {
                for (k3=1; k3<4; k3++) {
                    h3 = SidCyc$.indexOf(wrd(optSrc,FigOri).charAt(0),1);
                    e3 = dig(SidCyc$, h3 +(k3<2 ?0 :
                      k3 > 2 ? (e3<h3 ?1 :-1) :(rdm(2)<2 ?1 :-1)));
                    for (h3=atCoo, g3=1; g3<=1; g3++) {
                        h3 = h3>0 && isHex(wayHex(h3, e3)) ?C9 :0;
                    }
                    if (h3 <= 0 || hexDst(h3, tgtCoo) > hexDst(atCoo, tgtCoo) ||
                      losOff(val(optTgt,FigCoo), val(optSrc,FigOgn), h3) < 0) {
                    } else {
                        atPth = atCoo;
                        atHub = h3;
                        j3 = 1;
                break;
                    }
                }
            }
            y3++;
        case (8):
            y3++;
            movSrc = optSrc;
            if (isa3) {
                System.arraycopy(Z3, 1, z3, 1, d3=I3);
                movTgt = D3;
                movTyp = E3;
                bakOff();
            break;
            }
            toCoo = d3 < 1 ?pthHex(j3) :d3;
            movTyp = d3 < 1 ?Stp :Hth;
            h3 = facArc(dig(optSrc,FigOri,FigFac),g3=objArc(atCoo,toCoo));
            movFac = (h3 & 1) > 0 ?g3 :f3 >= 0 && f3 != 19 ?(7-g3) :g3;
            if ((e3=isc3?1:0) > 0) {
                for (d3=1; d3<=z3[0]; d3++) {
                    isc3 &= !isB4 && isBy(-toCoo, z3[d3]) && F5 > 0;
                }
            }
            if (cooOcc(atCoo, 2) || (e3>0 && !isc3)) {
                movTyp = isA6 ?DHh:Dis;
            }
            tryMov();
        break;
        case (9):
            movCnt = (d3 = dig(optSrc,FigMov,FigHlt)) == Mv0 ?0 :dig(optSrc,FigMov,FigStp);
            movPnt = d3 == Mv0 ?0 :dig(optSrc,FigMov,FigMp);
            if (isa3 || isa5) {
                pthMov$.append(hexDst(i3, atCoo) != 1 ?"?" :""+hexWay(i3, atCoo));
            }
            i3 = atCoo;
            txt("111 "+wrd(newSid,SidId)+" side moving. (wait)");
            if (!isa3 && isa5) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {}
                j3++;
                y3 -= 2;
                macMov();
            break;
            }
            y3++;
            if (!isa5 || movTyp == Piv) {
                txt("011");
                rpt("211"+(!isa5 ?"Move not made: " :"")+a5$);
            break;
            }
        case (10):
            txt("116chk Piv");
            y3++;
            d3 = isBy(optSrc, Foe) && H5>0 ? I5 :E5>0 && (isAcq(E5) || optTgt == E5) ? E5 :0;
            if ((isa3 = d3 > 0 && (e3 = isA5 && H5>0 ? D5 :J5) != Sam &&
              (optTgt != optSrc && (a3 < 1 || movCnt > 0) || dig(optSrc,FigSta,FigSeq) >= MovCyc) &&
              !(canSee(optSrc, d3) & isCmn(3, c3 = E5)) &&
              isB5 && (I5 > 1 || e3 != Fro || dig(d3,FigMov,FigHlt) < Hlt || modDx(optSrc, 0) > 11 || modIQ > 9))) {
                c3 %= 10;
                d3 = dig(optSrc, FigOri, FigFac);
                e3 = SidCyc$.indexOf(A$, 1);
                c3 = a3 >= 1 && movPnt <= (a3+1)>>1 && !isEgd(optSrc) ?
                  facRot(d3, c3) :dig(SidCyc$, e3 + (c3 < 3 ?1 :-1));
                toCoo = atCoo;
                movSrc = optSrc;
                movFac = c3;
                movTyp = Piv;
                tryMov();
                break;
            }
        case (11):
            if (isa3 && isa5) {
                pthMov$.append("/"+movFac);
                eq(a3$, a5$);
            }
            if (dig(optSrc, FigMov, FigHlt) < Hlt && (isa3 || isb3)) {
                digIn(optSrc, FigMov, FigHlt, Hlt);
            }
            y3++;
        case (12):
            y3++;
            txt("011");
            isa3 = (dig(optSrc, FigMov, FigHlt) == Hlt || dig(optSrc, FigSta, FigSeq) >= MovCyc);
            if (!isAcq(optSrc) || !(isa3)) {
            } else {
                txt("121 Now halted.");
                if (a3$.length() > 0) {
                    txt("124 [ "+str(a3$)+" ]");
                }
                txt("131 dirs="+pthMov$);
                txt("211"+figNam(optSrc)+" moved "+movCnt+(isa3 ?" total" :"")+
                  " hex"+(movCnt != 1 ?"es" :"")+", & used "+movPnt+" MP."+
                  (isa3 ?"" :" [ cyc "+dig(optSrc, FigSta, FigSeq)+" ]"));
            break;
            }
        case (13):
            if (dig(optSrc, FigMov, FigHlt) > Mv0) {
                digIn(optSrc, FigMov, FigStp, movCnt);
                digIn(optSrc, FigMov, FigMp, movPnt);
                wrdIn(optSrc, FigPth, pthMov$.toString());
            }
            addTo(optSrc, FigSta, FigSeq, 1);
            x3 = 0;
            go();
        break;
        default:
        }
    }


    /**
     * Resumable step routine. x3 == UsrMov means usrMov owns the step counter y3, and any other x3
     * restarts at case 1. Cases fall through on purpose, and each return that waits for input
     * leaves y3 on the case that reads it.
     */
    public void usrMov() {
        // Get valid destination hex
        if (x3 != UsrMov) y3 = 1;
        switch (y3) {
        case 1: // init common vars
            x3 = UsrMov; y3++;
            movTyp = -1; a3$.setLength(0); j3 = 1;
        case 2:
            movCnt = (d3 = dig(optSrc, FigMov, FigHlt)) == Mv0 ? 0 : dig(optSrc, FigMov, FigStp);
            movPnt = d3 == Mv0 ? 0 : dig(optSrc, FigMov, FigMp);
            y3++;
            if (isa3 = movQlf(optSrc) > 0) {
                System.arraycopy(Z3, 1, z3, 1, d3 = I3);
                movSrc = optSrc; movTgt = D3; movTyp = E3;
                bakOff(); return;
            }
        case 3: // init dvars for rng chk
            atCoo = val(optSrc, FigCoo); if (movCnt < 1) shoObs(optSrc);
            else shoObs(-optSrc);
            // if usr movement used as is
            if (isa3 && movTyp > 0 && (movTyp == Hth || b4 == optSrc) || movTyp == Piv) {
                digIn(optSrc, FigMov, FigHlt, Hlt);
                y3 += 8; if (movTyp == Piv && a3$.length() > 0) rpt("224[ " + str(a3$) + " ]");
                else usrMov();
                return;
            }
            b3 = 1; isa3 = true; y3++;
        case 4: // init more vars for rng chk
            if (!isa3 && toCoo > 0 && a3$.length() < 1) eq(a3$, "no go " + (toCoo < 1000 ? "0" : "") + toCoo);
            c3 = dig(optSrc, FigMov, FigDir) - (B9 >= 19 ? PivDir : 0);
            a3 = modMa(optSrc); isa3 = isEgd(optSrc);
            System.arraycopy(Z4, 1, z3, 1, i3 = C4);
            if ((movCnt > 1 && c3 < 0) || a3 > 0 && movPnt >= a3) b3 = 0;
            isb3 = b3 < 1 || movCnt > 0 && (isA4 || isa3 && dig(optSrc, FigMov, FigEgd) > 0);
            isc3 = movCnt < 1 && isa3; y3++;
        case 5: // init last vars for rng chk
            movCnt = (d3 = dig(optSrc, FigMov, FigHlt)) == Mv0 ? 0 : dig(optSrc, FigMov, FigStp);
            movPnt = d3 == Mv0 ? 0 : dig(optSrc, FigMov, FigMp);
            if (movPnt >= a3) { isb3 = true; digIn(optSrc, FigMov, FigMp, movPnt = a3); }
            y3++;
            if (j3 > 0) {
                txt("011");
                if (a3$.length() > 0) txt("124[ " + str(a3$) + " ]");
                else if (b3 > 0) shoWay();
                txt("131MA/use=" + a3 + '/' + movPnt + ": #steps=" + movCnt + (movCnt > 0 ? " - prev: " + (c3 < 0 ? "bwd" : c3 > 0 ? "lin#" + c3 : "fwd") : ""));
                txt("121 on " + (atCoo  < 1000 ? "0" : "") + atCoo);
                if (isa3 || isb3) txt("122( now " + (isb3 ? "halt" : "engag") + "ed )");
                txt("211" + (b3 < 1 ? "hit a key to proceed" : "1..6) " + (isb3 ? "facing" : isc3 ? "shift" : "move") + " dir  A) Alt opt  P) Profile  oth) " + (isb3 ? "wait" : "stay")) + ": ");
                return;
            }
            key3$ = 'A'; j3 = inpVal = dig(65);
        case 6:
            g3 = "AaPp".indexOf(key3$) > -1 ? 7 : inpVal;
            a3$.setLength(0); movTyp = Stp;
            e3 = dig(optSrc, FigOri, FigFac);
            if (b3 < 1 || isb3 && (e3 == g3 || g3 < 1 || g3 > 7)) {
                 if (b3 < 1 || e3 == g3) digIn(optSrc, FigMov, FigHlt, Hlt);
                 y3 += 5; usrMov(); return;
            }
            if (g3 < 1 || g3 > 6) {
                    y3--;
                    if (key3$ != 'A' && key3$ != 'a') {
                        if (key3$ != 'P' && key3$ != 'p') {
                            isb3 = true; b3 = c3 < 0 && movCnt > 1 ? 0 : 1; usrMov();
                        } else chkPfl(optSrc, 0);
                    }
                    else { atkSrc = optSrc; pikAlt(); }
                    return;
            }
            if (isb3) {
                // facing may only turn to a neighbouring side
                if ((isa3 || movPnt == a3 || movPnt > (a3 + 1) >> 1) && Math.abs((f3 = SidCyc$.indexOf("" + e3, 1)) - SidCyc$.indexOf("" + g3, f3 - 1)) != 1) {
                    eq(a3$, "1 side only"); y3--; usrMov(); return;
                }
                movTyp = Piv;
            }
            toCoo = isb3 ? atCoo : wayHex(atCoo, g3);
            if (isb3 = isc3) {
                for (d3 = 1; d3 <= i3; d3++) {
                    isc3 &= !isB4 && isBy(-toCoo, z3[d3]) && F5 > 0;
                }
            }
            isb3 &= !isc3; isc3 = atCoo == toCoo || arcPos(optSrc, toCoo) == Fro || c3 < 0;
            movFac = isc3 ? g3 : 7 - g3; y3++;
        case 7:
            y3++;
            if (isb3) {
                txt("011"); txt("211Disengage" + (isB4 ? " from HTH" : "") + "? 0) yes  other) stay: ");
                return;
            }
        case 8:
            if (isb3) {
                    if (inpVal != 0) {
                    isa3 = false; eq(a3$, "Unmoved."); y3 -= 4; usrMov(); return;
                    }
                movTyp = !isB4 ? Dis : DHh;
            }
            y3++; break;
        case 9:
            break;
        case 10:
            isa3 = isa5; eq(a3$, a5$); y3-= isa3 ? 8 : 6; usrMov(); return;
        case 11:
            if (dig(optSrc, FigMov, FigHlt) > Mv0) { digIn(optSrc, FigMov, FigStp, movCnt); digIn(optSrc, FigMov, FigMp, movPnt); }
            x3 = 0; go(); return;
        default:
            return;
        }
        if ((isb3 = movTyp == Stp && movPnt < a3 + 1 >> 1 && cooOcc(toCoo, 2)) && movFac == e3);
        if (isb3 && movCnt < 3) movTyp = 10 * movTyp + Hth;
        y3++; movSrc = optSrc; tryMov();
    }

    /**
     * Same step scheme as usrMov, with x3 == MacAct marking ownership.
     */
    public void macAct() {
        // Select opted choice
        if (x3 != MacAct) y3 = 1;
        switch (y3) {
        case 1: // init common vars
            x3 = MacAct; txt("011");
            optTgt = b3 = val(newFig, FigObj);
            if ((a3 = dig(newFig, FigAct, FigDo)) == 0) {
                digIn(newFig, FigAct, FigDo, a3 = dig(newFig, FigAct, FigPro));
                valIn(newFig, FigObj, b3 = val(newFig, FigPrj));
                optTgt = b3;
            }
            optItm = c3 = val(newFig, FigItm);
            if (optSrc == newFig) { y3 += 6; optTyp = a3; macAct(); return; }
            optSrc = newFig; optTyp = 0; y3++;
        case 2: // init dvars for mac opt
            d3 = dig(optSrc, FigMov, FigMp); e3 = dig(optSrc, FigMov, FigMma);
            h3 = (isa3 = isBy(optSrc, Foe) && I5 > 0 && d3 < e3 && d3 <= (e3 + 1 >> 1)) ? I5 : (E5 > 0 && d3 < e3 && d3 <= (e3 + 3 >> 2)) ? E5 : optTgt > 0 && optTgt != optSrc ? optTgt : 0;
            if (isb3 = h3 > 0 && canSee(optSrc, h3)) {
                atkRng = I5;
                srcPos = arcPos(optSrc, G5);
                srcArc = G6;
            }
            a3$.setLength(0);
            if (isb3 && d3 < (e3 + 1 >> 1) && isArm(optSrc) && shdArc(optSrc) > -1) {
                f3 = -2;
                g3 = wrd(pri(Z7[1]), ItmTyp).indexOf("Shield") > -1 ? Z7[1] : Z7[E7];
                if (C7 > 0 && isa3 && ((G7 == 1 && srcPos == Fro) || srcArc != 3 && isCmn(C7, srcArc))) f3 = -1;
                else if (I7 > 0 && (!isa3 || isCmn(3, srcArc) || !isCmn(I7, srcArc))) f3 = !isa3 && rdm(6) >= 7 ? 1 : 0;
                if (f3 >= -1) ;
            }
            if (isb3 && atkRng == 1 && d3 < (e3 + 5) / 6 && isArm(optSrc) && wrd(D7, ItmRng).indexOf("jb2") > -1 && !freHnd(optSrc) && !isA8) {
                givItm(-val(optSrc, FigCoo), f3 = C8 == B7 ? D8 : C8, -1);
                a3$.append((a3$.length() > 0 ? "," : "") + figNam(optSrc) + " drops " + wrd(pri(f3), ItmTyp) + '.');
            }
            if (isc3 = freHnd(optSrc) && ((f3 = B8) == 1 || rdm(6) < 4));
            if (isb3 && isc3 && srcPos == Fro && isArm(optSrc) && wrd(D7, ItmRdy).equals("1hand") && (f3 != 1 || wrd(D7, ItmRng).indexOf("ofh") < 0)) {
                  wrdIn(B7, ItmLoc, wrd(B7, ItmLoc) + 's'); a3$.append((a3$.length() > 0 ? "," : "") + figNam(optSrc) + " doubles " + wrd(D7, ItmTyp) + " grip.");
            }
            y3++;
            if (a3$.length() > 0 && isAcq(optSrc)) { clrFig(optSrc); plcFig(optSrc); rpt("211" + a3$); return; }
        case 3: // init more dvars
            f3 = has(optSrc, "", "wpn") && E7 > 1 ? Z7[E7] : 0;
            for (g3 = 0, i3 = 1; i3 <= F7; i3++) {
                if (pri(Z7[LasRdy + i3]) < mslCat && (B8 > hilCat + 1 || rdm(6) < 7) && (g3 = A8) > 0) break;
            } optItm = B7;
            if (canHit(optSrc, h3) && (N5 != Sk1 || (d3 < e3 && d3 <= (e3 + 1 >> 1))) && (N5 != Hrl || (d3 < e3 && d3 <= (e3 + 3 >> 2) && f3 + g3 > 0)) && (N5 != Jab || (d3 < e3 && d3 <= (e3 + 5) / 6)) && (N5 != Fr1 || (d3 < e3 && d3 <= (e3 + 7 >> 3)))) {
                optTyp = N5; optTgt = B5; optItm = B7;
                if (isA7 && C7 > 1 && D5 == Fro)
                    for (i3 = F7; i3 <= C7; i3++) if ((f3 = Z7[i3]) != B7) {
                        if ((j3 = val(pri(f3), ItmReq) - val(D7, ItmReq)) <= 0 && (isc3 = wrd(B8, ItmRng).indexOf("hrl") > -1) && d3 <= (e3 + 3 >> 2) && wrd(f3, ItmLoc).equals("1thand")) {
                            optTyp = Hrl; optItm = f3; continue;
                        } if ((j3 < 0 && isc3 && optTyp == Hrl) || (j3 > 0 && optTyp == Sk1 && wrd(B8, ItmRng).indexOf("adj") > -1)) optItm = f3;
                    }
            } tgtPos = K5; srcCoo = M5; tgtCoo = isA5 ? H5 : isb3 ? val(h3, FigCoo) : 0;
            atkRng = isb3 ? hexDst(srcCoo, tgtCoo) : 100; srcPos = arcPos(optSrc, tgtCoo); srcArc = G6; y3++;
        case 4: // reload missile weapon
            txt("011"); y3++;
            if (isb3 = optItm == B7 && isA7 && isMsl(g3 = D7)) {
                if (val(f3 = optItm, ItmOpn) < 1) {
                    if (d3 < e3 && d3 <= (e3 + 7 >> 3)) {
                        eq(a3$, A8$); h3 = D8;
                            if (!isEgd(optSrc) && hav(optSrc, cut(a3$), "amo") && (i3 = B7) > 0) {
                            if (rndCnt >= 2);
                            valIn(optItm = f3, ItmOpn, i3); valIn(i3, ItmOpn, 0); clrFig(optSrc); plcFig(optSrc);
                            rpt("211" + figNam(optSrc) + " reloads " + wrd(g3, ItmTyp) + (rndCnt >= 2 ? "" : "")); return;
                        }
                        optTyp = 0;
                    }
                }
            }
        case 5: // select opted choice
            if (optTyp > Dfd && optTyp < Use && shdArc(optSrc) > 0)
                 if (G7 == 1 || ((g3 = C7) > 0 && srcPos == Fro && !isCmn(3, srcArc) && isCmn(g3, srcArc))) optTyp = 0;
             i3 = k3 = -1; j3 = -1;
            if (hav(optSrc, "", "wpn")) {
                for (h3 = 6; h3 <= LasRdy + F7; h3++) {
                    if ((l3 = pri(Z7[h3]) - Math.max(itmCat(itmPri = B8), B8)) >= k3 && B8 < mslCat) { i3 = itmPri; j3 = Z7[h3]; k3 = l3; }
                }
            }
            if (optTyp == Hrl && E7 < 2 && (i3 < itmPoo || wrd(i3, ItmTyp).equals("Unarmed"))) optTyp = 0;
            if (optTyp < Sk1 && isb3 && val(f3, ItmOpn) < itmGrp && d3 < e3 && d3 <= (e3 + 3 >> 2) && j3 > -1) { optTyp = Rdy; optTgt = optSrc; optItm = j3; }
            if (optTyp != Rdy && d3 < e3 && d3 <= (e3 + 3 >> 2)) {
                f3 = optTyp > 0 && optItm >= itmGrp ? optItm : isArm(optSrc) ? B7 : 0; g3 = f3 >= itmGrp ? pri(f3) - Math.max(itmCat(h3 = B8), B8) : 0;
                if (isa3 = f3 < itmGrp || (wrd(h3, ItmRng).indexOf("hrl") < 0 && str(A9$).indexOf("msl") < 0 && atkRng < 10)) {
                    if (optTyp < 6 && k3 >= g3 && g3 < (optTyp == Sk1 ? 2 : 100)) { optTyp = Rdy; optTgt = optSrc; optItm = j3; }
                } if (isa3 = optTyp != Rdy || pri(optItm) - Math.max(itmCat(B8), B8) < 2) {
                    if (locDuo(itmGrp, ItmOwn, cnvCoo(f3 = val(optSrc, FigCoo)), ItmCla, "wpn") > 0 && pri(g3 = elmNum) < mslCat) { optTyp = Rdy; optTgt = -f3; optItm = g3; }
                } if (optTyp != Rdy && freHnd(optSrc) && (f3 = Math.max(C8, D8)) >= itmGrp && (B8 & 1) > 0 && wrd(pri(f3), ItmRdy).equals("1hand")) {
                    optTyp = Rdy; optTgt = optSrc; optItm = f3;
                }
            } newSid = sid(optSrc);
            for (f3 = 0; locFig(are$, 12) != f3 && (newFig = D4) > 0 && (f3 > 0 || (f3 = D4) > 0) && !canHit(g3 = newFig, optSrc); );
            h3 = N5;
            if (optTyp < 1 && d3 < e3 && d3 <= ((e3 + 1) >> 1) && f3 > 0 && isA5 && (((isb3 = !isEgd(optSrc) && canDdg(optSrc, g3)) || isArm(optSrc) || C7 > 0 || (has(optSrc, "^1", "Shield") && (h3 == Sk1 || h3 == Jab))))) {
                optTyp = Dfd; if (!isb3) optItm = B7;
                optTgt = d3 < e3 && d3 <= (e3 + 5) / 6 && canSee(optSrc, g3) ? g3 : optSrc;
            } y3++;
        case 6: // store the chosen option
            if (optTyp < 1) { optTyp = Mov; optTgt = optSrc; optItm = 0; }
            if (optItm > 0 && optTyp != Rdy && (!isRdy(optItm) || E8 != optSrc)) optItm = 0;
            digIn(optSrc, FigAct, FigDo, optTyp); valIn(optSrc, FigObj, optTgt); valIn(optSrc, FigItm, optItm);
            y3++;
        case 7:
            optDic = (isa3 = optTyp == a3 && optTgt == b3 && optItm == c3) ? optTyp == Wch ? 1 : (optTyp == Mov || optTyp == Dfd) ? isDib ? OptDib : 10 : Math.min(4, Math.max(ordDX >> 1, optTyp == Rdy ? 3 : 2)) : 0;
            y3++;
        case 8:
            y3++;
            if (isAcq(optSrc)) {
                txt("121" + (isa3 ? " #dic= " + (isDib || (optTyp != Mov && optTyp != Dfd) ? "" + optDic : "auto") : " at modDX " + modDx(optSrc, 1)) + (optItm > 0 ? " with " + wrd(pri(optItm), ItmTyp).toLowerCase() : "") + '.');
                if (!isa3) txt("131 (" + str(B4$) + ')');
                eq(xsB, ActOpt$);
                txt("211" + figNam(optSrc) + " ordDX= " + ordDX + ", " + (isa3 ? "choos" : "prepar") + "es to " + wrd(xsB, optTyp)); return;
            }
            if (isa3) { txt("211 " + figNam(optSrc) + " has chosen an action."); return; }
        case 9:
            x3 = 0; go(); return;
        }
    }

	public void usrAct() {

		if (x3 != UsrAct) y3 = 1;
		// steps that leave this block show the option menu, a plain break asks for the target
		l1: {
        switch (y3) {
            case 1:
	x3 = UsrAct;
	if (optSrc == (a3 = newFig)) {
		isa3 = true;
		y3 = 11;
		usrAct();
		return;
	}
	optSrc = a3;
	if ((optTyp = dig(optSrc, FigAct, FigDo)) == 0) {
		optTyp = dig(optSrc, FigAct, FigPro);
		digIn(optSrc, FigAct, FigDo, optTyp);
		optTgt = val(optSrc, FigPrj);
		valIn(optSrc, FigObj, optTgt); 
	}
	atkSrc = 0;
	a3$.setLength(0);
	y3++;
	break l1;
            case 2:
	break l1;
            case 3:
	atkSrc = 0;
	a3$.setLength(0);
	isa3 = inpVal == 0;
	if ( (b3 = isa3 ? optTyp : inpVal) < 1 || b3 > 9 ) {
		y3--;
		if (key3$ == 'A' || key3$ == 'a') {
			atkSrc = optSrc;
			pikAlt();
		} else if (key3$ == 'P' || key3$ == 'p') chkPfl(optSrc, 0);
		else usrAct();
		return;
	}
	eq(b3$, wrd(xsB, b3));
	d3 = b3 == Mov ? 1 : (b3 == Dfd || b3 == Sk1) ? 2 : (b3 == Rdy || b3 == Hrl) ? 4 : (b3 == Wch || b3 == Jab) ? 6 : 8;
	if (isb3 = (e3 = dig(optSrc, FigMov, FigMp)) > ((dig(optSrc, FigMov, FigMma) + d3 - 1) / d3) && d3 > 1)
		eq(a3$, "can't " + str(b3$) + " after use of " + e3 + " MP");
	if (!isb3 && (isb3 = b3 > Dfd && b3 < Use && shdArc(optSrc) > 0 && G7 == 1))
		eq(a3$, "can't " + str(b3$) + " through Covering shield");
	if (isb3) {
		y3--;
		rpt("211[ " + str(a3$) + " ]");
		return;
	}
	if (!isa3) digIn(optSrc, FigAct, FigDo, optTyp = b3); 
	isb3 = val(optSrc, FigObj) < 0;
	optTgt = Math.abs(C9);
	if (c3 == 1 && (optTyp == Wch || (optTyp > Rdy && optTyp < Use)) && optTgt != z3[1] && !isb3) 
		valIn(optSrc, FigObj, optTgt = z3[1]);
	if ((optTyp == Rdy && !isb3 && !isBy(optSrc, Pty)) || (optTyp == Dfd && (e3 > ((dig(optSrc, FigMov, FigMma) + 5) / 6) || !canSee(optSrc, optTgt))))
		valIn(optSrc, FigObj, optTgt = optSrc);
	if (!isa3 && optTyp != Mov && optTyp != Dfd && (optTyp != Rdy || optTgt != optSrc) && (optTyp >= Use || c3 != 1 || optTgt != z3[1])) {
		y3++; 
		break;
	}
	isb3 = false;
	y3 = 6;
	usrAct();
	return;
            case 4:
	break;
            case 5:
	isb3 = inpVal > 0;
	isa3 = !isb3 && isa3;
	if (inpVal > 1) {
		valIn(optSrc, FigObj, optTgt = -inpVal);
		isb3 = false;
	}
	y3++;
	if (isb3) {
		atkSrc = optSrc;
		pikFig();
		return;
	}
            case 6:
	if (isb3) valIn(optSrc, FigObj, optTgt = b5); 
	d3 = (optTyp == Wch || (optTyp == Dfd && (optTgt != optSrc))) ? 1 : 0;
	isb3 = d3 > 0 || (optTyp > Dfd && optTyp < Use);
	if (isb3) {
		isc3 = d3 > 0 ? !canSee(optSrc, optTgt) : !canHit(optSrc, optTgt);
		tgtCoo = d3 > 0 ? (G5 > 0 ? G5 : Z5[1]) : H5;
		srcPos = arcPos(optSrc, tgtCoo);
		srcArc = G6;
		if ((isb3 = isc3)) 
			eq(a3$, "can't " + str(b3$) + " at hex " + (tgtCoo < 1000 ? "0" : "") + tgtCoo);
		if (isb3 && shdArc(optSrc) > 0 && ((G7 == 1 && srcPos == Fro) || (!isCmn(3, srcArc) && isCmn(C7, srcArc)))) 
			eq(a3$, "can't " + str(b3$) + " through shield side");
	}
	if (isb3) {
		y3 += -4;
		txt("011");
		rpt("211 [ " + str(a3$) + " ]");
		return;
	}
	y3++;
            case 7:
	optItm = val(optSrc, FigItm);
	isb3 = optTyp > Dfd || (optTyp == Dfd && isEgd(optSrc));
	isc3 = !isRdy(optItm) || E8 != optSrc;
	if (isc3) optItm = 0;
	if (isb3 && !isc3) {
		d3 = isArm(optSrc) ? C7 : 0;
		if ((isb3 = d3 > 1 || (d3 == 1 && optItm != B7))) {
			optItm = B7;
		}
	}
	y3++;
            case 8:
	y3++;
	inpVal = 0;
	if (isb3) {
		txt("011");
		txt("111ref item = " + (optItm < itmGrp ? "unk" : wrd(pri(optItm), ItmTyp)));
		txt("221 use item  0) no change   1) pick item: ");
		return;
	}
            case 9:
	if ((isb3 = inpVal > 0) || optItm >= itmGrp || optTyp > Dfd) {
		isa3 = isa3 && !isb3;
		y3++;
		if (isb3) {
			chkPfl(optSrc, 2);
			return;
		}
	} else {
		y3 += 2;
		usrAct();
		return;
	}
            case 10:
	isb3 = isb3 && (itmElm > 0) && !isRdy(optItm = itmElm);
	itmPri = (optItm > 0) ? pri(optItm) : 0;
	isb3 = (optItm > 0 && itmCat(itmPri) != wpnItm && (B8 != shdCat || optTyp != Dfd)) || isb3;
	eq(a3$, optItm > 0 ? wrd(itmPri, ItmRng) : "");
	d3 = (isMsl(itmPri) && optTyp == Fr1 && val(optItm, ItmOpn) < 1) || (optTyp == Sk1 && str(a3$).indexOf("adj") < 0) ? 0 : 1;
	e3 = optTyp < Sk1 ? 100 : (isA8 && optTyp == Fr1) ? MslRng : str(a3$).indexOf("hrl") > -1 ? HrlRng : 1;
	f3 = canSee(optSrc, val(optSrc, FigObj)) ? I5 : 100;
	if ((isb3 = isb3 | (e3 > 1 && e3 < f3) | d3 < 1)) {
		eq(a3$, d3 < 1 ?  "reload" : "");
		y3 += -8;
		rpt("211" + (f3 < 100 ? (e3 < f3 ? "Tgt out of range" : "Req " + ((d3 < 1) ? "ammo" : "item") + " unprepared") : "Tgt unseen") + ". [ Hit a key to repik opt. ]");
		return;
	}
	valIn(optSrc, FigItm, optItm); 
	y3++;
            case 11:
	y3++;
	if (isa3 && (isb3 = optTyp > Dfd || optTyp == Rdy)) {
		txt("011");
		if (dibFig > 0 && canSee(optSrc, dibFig)) {
			eq(b3$, dibDic > 1 ? "dice" : "die");
			txt("121 " + figNam(dibFig) + " of modDX " + dibDX + " chose " + dibDic + ' ' + str(b3$) + '.');              
			if (ordDX > dibDX) {
				txt("131 But you now have priority for " + dibDic + ' ' + str(b3$) + " with modDX " + ordDX);              
			}
		}  
		txt("211" + figNam(optSrc) + " #dice: ");  
		return;
	}
            case 12:
	if (isa3) optDic = isb3 ? (inpVal >= 2 && inpVal < 10 ? inpVal : 4) : optTyp == Wch ? 1 : isDib ? OptDib : 10;
	y3++;
            case 13:
	x3 = 0;
	go();
	return;
            default:
	return;
};
	y3++;
	txt("011");
	txt("111tgt " + (isb3 ? "hex" : "fig") + "= " + (isb3 ? "" + optTgt : figNam(optTgt) + " @" + val(optTgt, FigCoo)));
	txt("421 tgt fig/hex  Ent) no chg   1) pik fig   hex#) tgt hex: ");
	return;
		}
	if (atkSrc == optSrc && !isa4) {
		optSrc = 0;
		y3 += 11;
		usrAct();
		return;
	}
	shoObs(optSrc);
	System.arraycopy(Z3, 1, z3, 1, c3 = B3);
	y3++;
	txt("011");
	eq(xsB, ActOpt$);
	b3 = 1;
	while (b3 < 10) {
		txt("1" + ((b3 / 7 + 2) * 10 + (b3 - 1) % 6 + 1) + b3 + ':' + wrd(xsB, b3));
		b3++;
	}
	txt("134A)lt opt" + ((isb3 = a3$.length() > 0) ? "  [ " + str(a3$).substring(0, Math.min(a3$.length(), 9)) + " ] P)" : ""));
	txt("136" + (isb3 ? "" : "P)rofile"));
	txt("211" + figNam(optSrc) + " opt [viz " + wrd(xsB, optTyp) + " tgt: " + (val(optSrc, FigObj) > 0 ? figNam(C9) : C9 < 0 ? "hex " + -C9 : "none") + " orDX= " + ordDX + "] Ent: Ok");
	}
    
	public void useItm() {
		
		if (x3 != UseItm) y3 = 1;
        switch (y3) {
            case 1:
	x3 = UseItm;
	y3++;
            case 2:
				doItm();
	break;
};
	}
	
	public void badUse() {    
		
		if (x3 != BadUse) y3 = 1;
        switch (y3) {
            case 1:
	x3 = BadUse;
	y3++;
            case 2:
	x3 = 0;
	go();
	break;
};
	}	

	public void doItm() {

		if (x3 != DoItm) y3 = 1;
        switch (y3) {
            case 1:
	x3 = DoItm;
	y3++;
            case 2:   
	itmPri = pri(atkItm);
	if ((isa3 = (itmCat(itmPri) == wpnItm))) 
		doWpn();
	else badUse();
	break;
};
	}
	
	public void doWpn() {

		if (x3 != DoWpn) y3 = 1;
        switch (y3) {
            case 1:
	x3 = DoWpn;
	a3 = atkSrc;
	b3 = B8;
	eq(a3$, wrd(a3, FigNam));
	isa3 = modIq(a3) > WpnIQ && xsIQ > 0 ;
	isa3 &= dig(a3, FigHit, FigIUx) < (wrd(a3, FigTyp).startsWith("Half") ? 2 : 1);
	isb3 = dig(a3, FigCtl, FigPla) == Usr;
	y3++;
			case 2:
	txt("011");
	atkAmo = atkTyp == Fr1 && val(atkItm, ItmOpn) >= itmGrp ? C9 : 0;
	if (atkTyp == Fr1 && atkAmo < 1) {
		y3 += 5;
		rpt("211" + wrd(itmPri, ItmTyp) + " not loaded: aborted.");
		return;
	}
	y3++;
            case 3:
	y3++;
	if (isa3) { 
		d3 = (c3 = dig(a3, FigAct, FigDic) % 10) - dig(wrd(itmPri, ItmFnc), 1);
		if (d3 < 2) 
		txt("121 [ " + c3 + " hit dice mightn't yield a 2nd damage die. ]");
		eq(a3$, figNam(a3) + (isb3 ? " Weapon Proficiency: 0) Pass  1) Use: " : ((e3 = d3 > 1 ? rdm(6) < 6 ? 1 : 0 : 0) < 1 ? " won't" : " will") + " use Weapon Proficiency."));
		txt("211" + a3$);
		return;
	}
            case 4:
	if (isa3 && ((isb3 ? inpVal : e3) == 1)) {
		addItm(a3, locItm(fxItm, "WpnPr", "fx"));
		valIn(elmNum, ItmOpn, rndCnt);
	}
	y3++;
	break;
			case 5:
	break;
            case 6:
	if (atkAmo > 0 || atkTyp == Hrl) {
		givItm(-tgtCoo, atkAmo > 0 ? atkAmo : atkItm, 1);
		if (atkAmo > 0) valIn(atkItm, ItmOpn, 0);
	}
	y3++;
            case 7:
	x3 = 0;
	go();
	return;
            default:
	return;
};
	y3++;
	atkVs();
	}
	
	public void doSpl() {

		if (x3 != DoSpl) y3 = 1;
        switch (y3) {
            case 1:
	x3 = DoSpl;
	y3++;
            case 2:
	x3 = 0;
	go();
	break;
};
	}
	
	public void pikAlt() {

		if (x4 != PikAlt) y4 = 1;
        switch (y4) {
            case 1:
	x4 = PikAlt;
	a4 = atkSrc;
	eq(a3$, "no alts");
	b4 = 0;
	g4 = modMa(a4);
	h4 = C3 < 1 ? 0 : dig(a4, FigMov, FigMp);
	isa4 = true;
	y4++;
			case 2:
	txt("011");
	y4++;
	e4 = val(pri(a4), FigHiP) - 1;
	// The posture digit indexes "ly,crouch,stand,rear,arch". Each rise costs one MP, counted in
	// b4, and is offered while below val(pri,FigHiP)-1 with MP left.
	if ((isb4 = (d4 = dig(a4, FigOri, FigPst)) < e4 && ((h4 + b4) < g4))) {
		a3$.setLength(0);
		txt("121 " + figNam(a4) + " MP used= " + (h4 + b4));
		eq(xsA, Pst$);
		txt("2110) remain " + wrd(xsA, d4) + "ing  1) rise to " + wrd(xsA, d4 + 1) + "ing: ");
		break;
	}
            case 3:
	if (isb4 && inpVal == 1) {
		b4++;
		digIn(a4, FigOri, FigPst, d4 + 1);
		clrFig(a4);
		plcFig(a4);
		y4--;
		pikAlt();
		break;
	}
	y4++;
			case 4:
	clrFig(a4);
	plcFig(a4);
	y4++;
	if (isb4 = has(a4, "^1", "Shield") && ((h4 < g4) || b4 > 0)) {
		a3$.setLength(0);
		txt("011");
		if (E7 > 1) {
			d4 = 3 * (val(Z7[2], ItmOpn) + 1);
			txt("131" + wrd(Z7[2], ItmCod) + ' ' + (wrd(Z7[2], ItmLoc).substring(0, 2)) + ' ' + "lowordcov".substring(d4, d4 + 3) + " 5) drop  6) lower  7) order  8) cover: ");
		}
		d4 = 3 * (val(Z7[1], ItmOpn) + 1);
		txt("121" + wrd(Z7[1], ItmCod) + ' ' + (wrd(Z7[1], ItmLoc).substring(0, 2)) + ' ' + "lowordcov".substring(d4, d4 + 3) + " 1) drop  2) lower  3) order  4) cover: ");
		txt("2110) end shield chgs - " + figNam(a4) + " MP used= " + (h4 + b4));
		break;
	}
            case 5:
	if ((isb4 &= inpVal > 0 && inpVal <= 4 * E7)) {
		d4 = Z7[inpVal > 4 ? 2 : 1];
		e4 = inpVal > 4 ? (inpVal - 4) : inpVal;
		if (e4 == 1) {
			isa4 &= !wrd(d4, ItmCod).startsWith("Lg");
			givItm(-val(a4, FigCoo), d4, -1);
		} else if (e4 != (val(d4, ItmOpn) + 3)) {
			// Lower, order or cover sets field 5 to -1, 0 or 1, one MP each.
			valIn(d4, ItmOpn, e4 - 3);
			b4++;
		}
		y4--;
		pikAlt();
		break;
	}
	y4++;
			case 6:
	clrFig(a4);
	plcFig(a4);
	if (isb4 = !isEgd(a4) && has(a4, "", "wpn")) {
		System.arraycopy(Z7, 1, z4, 1, d4 = E7);
		e4 = isMsl(pri(z4[1])) && val(z4[1], ItmOpn) < 1 ? 0 : 1;
		f4 = d4 >= 2 && (!(isMsl(pri(z4[2])) && val(z4[2], ItmOpn) < 1)) ? 1 : 0;
		z4[1] = z4[e4 + 1];
		d4 -= e4 + f4;
	}
	y4++;
	if (isb4 &= d4 > 0) {
		a3$.setLength(0);
		txt("011");
		if (rndCnt < 2) {}
		rpt("211Reload  0) none  1) " + wrd(pri(z4[1]), ItmTyp) + (d4 > 1 ? ("  2) " + wrd(pri(z4[2]), ItmTyp)) : ""));
		break;
	}
            case 7:
	y4++;
	if (isb4 &= (inpVal > 0) && (inpVal <= d4)) {
		e4 = z4[inpVal];
		chkPfl(a4, 2);
		break;
	}
            case 8:
	if (isb4) {
		if ((itmElm > 0) && wrd(pri(itmElm), ItmTyp).equals(isMsl(pri(e4)) ? str(A8$) : "")) {
			f4 = D8;
			if (rndCnt >= 2) {}
			valIn(e4, ItmOpn, itmElm);
			valIn(itmElm, ItmOpn, 0);
			while (isRdy(itmElm) && isB8) {
				makRdy(a4, itmElm);
			}
		}
		y4 -= 2;
		if (itmElm > 0) rpt("211" + wrd(pri(e4), ItmTyp) + (val(itmElm, ItmOpn) > 0 ? (" reload req " + f4 + "; now " + D7 + '.') : " loaded.") + " [ hit a key ]");
		else pikAlt();
		break;
	}
	y4++;
            case 9:
	y4++;
	isb4 = freHnd(a4);
	isc4 = isA8;
	// Double grip is offered only from the option menu, when x3 is UsrAct. When isA8 holds, answer 0 is
	// the accepting one.
	isb4 = x3 == UsrAct && (d4 = Math.max(C8, D8)) > 0 && ((isb4 && itmCat(itmPri = pri(d4)) == wpnItm && (B8 == unsCat || B8 == hilCat || B8 == hafCat || B8 == polCat) && wrd(itmPri, ItmRdy).equals("1hand")) || isc4);
	if (isb4) {
		a3$.setLength(0);
		txt("011");  
		txt("211Double " + wrd(itmPri, ItmTyp) + " grip (atk DX-1)?  0) no  1) yes: ");
		break;
	}
            case 10:
	isb4 &= inpVal == (isc4 ? 0 : 1);
	if (isb4) {
		wrdIn(d4, ItmLoc, wrd(d4, ItmLoc).substring(0, C9 + inpVal - 1) + (isc4 ? "" : "s")); 
	}
	isa4 &= !isb4;
	y4++;
            case 11:
	y4++;
	if (b4 > 0) {
		if ((c4 = dig(a4, FigMov, FigHlt)) < Mvg) {
			digIn(a4, FigMov, FigHlt, Mvg);
			digIn(a4, FigMov, FigMma, g4);
			valIn(a4, FigOgn, val(a4, FigCoo));
			digIn(a4, FigMov, FigEgd, (isEgd(a4) || D4 > 0) ? 1 : 0);
			if (c4 < Mvd) {
				digIn(a4, FigMov, FigStp, 0);
				digIn(a4, FigMov, FigMp, 0);
			}
		}
		addTo(a4, FigMov, FigMp, b4);
		txt("011");
		rpt("211" + figNam(a4) + " added " + b4 + " MP=" + E7);  
		break;
	}
            case 12:
	x4 = 0;
	go();
	break;
            default:
	break;
};
	}


   // Each call resumes at step y4; x4 tells which action owns the steps.
   public void rdyItm()
   {
      if (x4 != RdyItm) y4 = 1;
      switch(y4)
      {
         case 1: // -----------------------------------------------------------
            x4 = RdyItm;
            eq(a4$, cut(wrd(atkSrc, FigNam)));
            y4++;
         case 2:
            if (dig(atkSrc, FigCtl, FigPla) == Mac)
            {
               isa4 = (itmElm = val(atkSrc, FigItm)) > 0  && ((a4 = locElm(figGrp,
       FigNam, wrd(itmElm, ItmOwn))) == atkSrc ||
                  A8$.charAt(0) == '@' && -val(atkSrc, FigObj) == val(atkSrc, FigCoo) ||
                  a4 > 0 && isBy(atkSrc, a4));
               if (isa4 && locDuo(itmGrp, ItmOwn, str(a4$), ItmLoc, "1thand") > 0)
               {
                  makRdy(atkSrc, elmNum);
                  makRdy(atkSrc, B7);
               }
               if (isa4 && locDuo(itmGrp, ItmOwn, str(a4$), ItmLoc, "1thand") > 0)
               {
                  makRdy(atkSrc, elmNum);
               }
               b4 = locDuo(itmGrp, ItmOwn, str(a4$), ItmLoc, "2dhand");
               isb4 = b4 == itmElm || wrd(pri(itmElm), ItmRdy).equals("2hand");
               if (isa4 && b4 > 0 && (isb4 || wrd(pri(b4), ItmRdy).equals("2hand")))
               {
                  makRdy(atkSrc, b4);
                  b4 = 0;
               }
               if (isa4)
               {
                  if (a4 == atkSrc)
                  {
                     makRdy(atkSrc, itmElm);
                  }
                  else
                  {
                     givItm(atkSrc, itmElm, -1);
                  }
               }
               if (isa4 && !isb4 && b4 < 1 && hav(atkSrc, "", "shd"))
               {
                  makRdy(atkSrc, F7 > 0 ? B7 : D7);
                  if (B7 == itmElm && hav(atkSrc, "", "wpn"))
                  {
                     if ((F7 > 0 ? B7 : D7) == itmElm)
                     {
                        wrdIn(itmElm, ItmLoc, "1thand");
                     }
                     else
                     {
                        makRdy(atkSrc, B7);
                     }
                  }
               }
               if (isa4 && -val(atkSrc, FigObj) == val(atkSrc, FigCoo))
                  digIn(atkSrc, FigOri, FigPst, Crg);
               y4 += 7;
               txt("011");
               eq(b4$, (isc4 = locDuo(itmGrp, ItmOwn, str(a4$), ItmLoc,
                  "1thand") < itmGrp) ? "" : "1st hand: " + wrd(pri(elmNum), ItmTyp));
               if (locDuo(itmGrp, ItmOwn, str(a4$), ItmLoc, "2dhand") > 0)
                  b4$.append((isc4 ? "" : ", ") + "2nd hand: " + wrd(
                     pri(elmNum), ItmTyp));
               txt("121" + b4$);
               eq(b4$, isa4 ?   figNam(atkSrc) + " readies " + wrd(
                  pri(itmElm), ItmTyp) + (a4 != atkSrc ?   " from " + figNam(
                     a4 > 0 ? a4 : val(atkSrc, FigObj)) + '.' : ".") : "Can't Ready item now: aborted.");
               rpt("211" + b4$);
               return;
            }
            y4++;
         case 3: // ------------------------------------------------------------
            y4++;
            txt("011");
            txt("121 Bsp) quit");
            txt("211Take from 0) self  1) neighbor  2) pick up  3) drop: ");
            break;
         case 4: // ------------------------------------------------------------
            if (key4$ == '\b')
            {
               y4 += 5;
               rdyItm();
               return;
            }
            // Choice 1 leaves atkTgt 0 for pikFig to fill, 2 targets -val(atkSrc, FigCoo), any other
            // choice targets atkSrc.
            atkTgt = (a4 = inpVal) == 1 ? 0 : (a4 == 2 ? -val(atkSrc, FigCoo)
               : atkSrc);
            y4++;
            if (isa4 = a4 == 1)
            {
               pikFig();
               return;
            }
         case 5:
            if (isa4) atkTgt = b5;
            if (atkTgt == atkSrc  &&  has(atkSrc, "Unarm", "wpn"))
               wrdIn(B7, ItmLoc, wrd(pri(B7), ItmSrc));
            y4++;
         case 6:
            y4++;
            chkPfl(atkTgt, a4 == 0 ? -1 : 2);
            break;
         case 7:
            if (a4 > 0 && itmElm >= itmGrp)
            givItm(
               a4 == 3 ? -val(atkSrc, FigCoo) : atkSrc,
               itmElm, -1);
            y4 -= a4 == 0 ? 4 : 1;
            a4 = 0;
            rdyItm();
            break;
         case 8:
            y4++;
         case 9:
            x4 = 0;
            go();
      }
   }

   public void bakOff()
   {
      if (x4 != BakOff) y4 = 1;
      switch (y4)
      {
         case 1: // -----------------------------------------------------------
            x4 = BakOff;
            isa4 = dig(movSrc, FigCtl, FigPla) == Usr;
            a4 = movSrc;
            b4 = movTgt;
            eq(b4$, "");
            y4++;
         case 2:
            if (movTyp == Pus || movTyp == Hth) //  Push Back or HTH attempt
            {
               y4 += 4;
               bakOff();
               return;
            }
            y4++;
            if (isa4)
            {
               txt("011");
               eq(xsA, BakTyp$);
               txt("211" + figNam(a4) + ' ' + wrd(xsA, movTyp % 10) +
                  " on " + figNam(b4) + "? 0) no  1) yes: ");
               return;
            }
         case 3:
            if ((isa4 ? inpVal : 1) != 1)
            {
               y4 += (movTyp /= 10) > 0 ? -1 : 11;
               if (movTyp == 0) isa4 = false;
               bakOff();
               return;
            }
            if ((movTyp %= 10) != Rus || d3 < 2) //  Shield Rush using multi hexes
            {
               y4 += 3;
               bakOff();
               return;
            }
            y4++;
         case 4:
            y4++;
            txt("011");
            c4 = 1;
            while (c4 <= d3)
            {
               txt("12" + c4 + "" + c4 + ") " + wrd(z3[c4], FigCoo));
               c4++;
            }
            txt("211Choose Shield Rush target's hex: ");
            break;
         case 5:
            if ((c4 = inpVal) >= 1 && c4 <= d3)
            {
               b4 = movTgt = z3[c4];
               y4++;
            }
            else
            {
               y4--;
               bakOff();
               return;
            }
         case 6:
            txt("011");
            eq(xsA, BakTyp$);
            txt("111" + figNam(movSrc) + ' ' + wrd(xsA, movTyp));
            isc4 = false;
            c4 = -1;
            y4++;
            if ((isa4 = (d4 = dig(movTgt, FigCtl, FigPla)) == Usr) && (movTyp != Rtr))
            {
               txt("221" + figNam(movTgt) + (movTyp == Hth ? " in HTH" : " to move") +
                  " voluntarily? " + (movTyp == Hth && movCnt > 3 ?
                  "[ auto eject ] " : "") + "0) no  1) yes: ");
               return;
            }
         case 7:
            if ((e4 = isa4 && movTyp != Rtr ? inpVal : 0) != 1 && movTyp != Rtr)
            {
               tgtPos = arcPos(movTgt, f4 = val(movSrc, FigCoo));
               if (tgtPos == Sam)
                  tgtPos = arcPos(movTgt, wayHex(f4, 7 - dig(movSrc, FigOri, FigFac)));
               g4 = tgtPos == Fro ? 0 : tgtPos == Sde ? 2 : 4;
               h4 = (movTyp - 1) << 1;
               f4 = modDx(movTgt, 0) + ((modST - modSt(movSrc) + 1) / 2);
               txt("124(vs DX+(\u0394ST)/2: " + (isHid && d4 == Mac ?
                  "?" : ("" + f4)) + ')');
               y4++;
               rol(5, f4, movTgt);
               return;
            }
            isa4 = false;
            y4 += 2;
            bakOff();
            return;
         case 8:
            isa4 = (d4 = d7) <= f4 && isa7;
            eq(a4$, isa7 ? "" : " [ auto miss ]");
            // A failed save still succeeds when the mover is over moved; with dig(movSrc, FigMov, FigMma)
            // at 5 the limit is 6 >> 1 = 3.
            if (!isa4 && (movTyp == Hth && dig(movSrc, FigMov, FigStp) > 3 || dig(movSrc, FigMov, FigMp) >
               (dig(movSrc, FigMov, FigMma) + 1) >> 1))
            {
               eq(a4$, (isa4 = true) ? " [ over moved ]" : "");
            }
            isc4 = true;
            y4++;
            txt("011");
            txt("211SV of " + d4 + " vs " + f4 + (isa4 ? " succeeds." :
               " fails" + str(a4$) + '.'));
            break;
         case 9:
            if (isa4 || movTyp != Hth)
            {
               if (movTyp > Rtr  && (e4 == 1 || isa4))
                  a4 = movTgt;
               if (movTyp > Rtr  && isa4)
                  b4 = movSrc;
               eq(xsA, BakTyp$);
               eq(a4$, figNam(b4) + ' ' + wrd(xsA, movTyp));
               h4 = 0;
            }
            else
            {
               y4 += 5;
               if (movTyp == Hth) //  back off to HTH
                  rpt("211" + figNam(movSrc) + " now in HTH.");
               else bakOff();
               return;
            }
            y4++;
         case 10:
            y4++;
            txt("011");
            if (isb4 = dig(a4, FigCtl, FigPla) == Usr)
            {
               txt("211" + (h4 > 0 ? "[no dir " + h4 + "] " : "") +
                  str(a4$) + " move dir (0=cancel): ");
               break;
            }
            e4 = 7 - dig(b4, FigOri, FigFac);
            h4 = (c4 > 4) ? 0 :
               dig(SidCyc$, SidCyc$.indexOf(
                  "" + e4, 1) + c4++);
            txt("211" + str(a4$) + " move " + (h4 == 0 ?
               "aborted." : "dir " + h4 + " try."));
            break;
         case 11:
            if (isb4) h4 = inpVal;
            toCoo = wayHex(tgtCoo = val(b4, FigCoo), h4);
            e4 = arcPos(b4, toCoo);
            f4 = (dig(b4, FigMov, FigDir) > -1 && (B9 != 19) && e4 > Fro) ?
               7 - h4 : h4;
            if (h4 > 0 && (h4 > 6 || !toOk(b4, toCoo, f4)))
            {
               y4--;
               bakOff();
               return;
            }
            y4++;
            // tryMov replaces movSrc, so the original pair is kept in c4 and d4; step 14 puts c4 back.
            c4 = movSrc;
            d4 = movTgt;
            if (h4 > 0)
            {
               movSrc = b4;
               movFac = f4;
               tryMov();
               return;
            }
         case 12:
            isa4 = isa5  &&  h4 > 0  &&  b4 == d4;
            isb4 = isa5  &&  h4 > 0  &&  movTyp > 0  &&  movTyp < Pus;
            y4++;
            if (!isa5  &&  h4 > 0)
            {
               rpt("211" + str(a4$) + " not made: " + str(a5$)+ '.');
               break;
            }
            g4 = b4 == c4 ? d4 : c4;
            if (isb4  &&  dig(g4, FigCtl, FigPla) == Usr)
            {
               rpt("211Follow up? 0) no  1) yes: ");
               break;
            }
            if (isb4)
            {
               f4 = g4 == c4 ? d4 : c4;
               h4 = isBy(g4, f4) ? 0 : 1;
               rpt("211" + figNam(g4) + (h4 < 1 ? " won't" : " will") +
                  " follow up.");
               break;
            }
         case 13:
            y4++;
            if (isb4  &&  dig(g4, FigCtl, FigPla) == Usr)
            h4 = inpVal;
            if (isb4  &&  h4 == 1)
            {
               movSrc = g4;
               movFac = hexWay(val(g4, FigCoo), toCoo = tgtCoo);
               tryMov();
               return;
            }
         case 14:
            // Steps 3 (movTyp 0) and 9 (c4 -1 from step 6) come here with movSrc unchanged.
            if (movTyp > 0 && c4 > 0) movSrc = c4;
            if (movTyp > Rtr && movTyp != Pus)
               digIn(movSrc, FigMov, FigHlt, Hlt);
            if (movTyp == Rtr  &&  dig(movTgt, FigAct, FigOn) == Aim)
            {
               digIn(movTgt, FigAct, FigOn, 0);
               eq(b4$, figNam(movTgt) + "'s Aiming aborted");
            }
            y4++;
            if (b4$.length() > 0)
            {
               rpt("211" + str(b4$) + '.');
               break;
            }
         case 15:
            x4 = 0;
            go();
      }
   }

   public void pikFig()
   {
      if (x5 != PikFig) y5 = 1;
      switch (y5)
      {
         case 1: // -----------------------------------------------------------
            x5 = PikFig;
            a5 = newFig = atkSrc;
            chkObs(atkSrc, 0);
            // step through the observed figures until an acquirable one or back at the start
            while (
               (b5 = locFig(are$, 24)) > 0  &&
               a5 != (newFig = b5)  &&
               !isAcq(b5));
            y5++;
         case 2:
            txt("011");
            y5++;
            if (a5 == b5)
            {
               txt("211No targets observable (hit a key). ");
               break;
            }
         case 3:
            mrkHex(c5 = val(b5, FigCoo), hues[HexCsr]);
            shoFig(b5);
            y5++;
            txt("211" + figNam(b5) + " @" + c5 + " = 0) tgt   other) nxt: ");
            break;
         case 4:
            clrHex(c5);
            shoFrc();
            if (inpVal != 0)
            {
               newFig = b5 = locFig(are$, 24);
               y5--;
               pikFig();
               return;
            }
            y5++;
         case 5:
            x5 = 0;
            go();
      }
   }

//	a5 <0: items in hex -a5, else figure a5; |m5|: 0 look, 1 ready, 2 use, 3 acquire;
//	Enter acts on the picked item only when m5 <0
public void chkPfl( int a5, int m5 ) {
	if ( x5 != ChkPfl ) {
		y5 = 1;
	}
	switch ( y5 ) {
	case 1:
		x5 = ChkPfl;
		this.a5 = a5;
		this.m5 = m5;
		b5 = Math.abs(m5);
		c5 = vuHt + (vuHt>>3) >> 1;
		e5 = (vuHt -c5) /typHt;
		f5 = vuWd /3;
		h5 = -(vuHt +vuLnY) /typHt;
		i5 = -e5;
		l5 = hlfHexSid;
		dimVu( mapColWd, mapRowHt, c5 +vuLnY, vuWd -f5 );
		mapTop = vuHt -e5*typHt -mapHt >> 1;
		mapLft = f5 +(vuWd -f5 -mapWd >> 1);
		y5++;
	case 2:
		shoBd();
		shoMap();
		shoFrc();
		d5 = (isa5 =b5 ==3) ? wpnItm : itmGrp;
		z5[1] = g5 =0;
		eq( a5$, cut(this.a5 <0 ? cnvCoo(-this.a5) : isa5 ? "" : wrd( this.a5, FigNam) ));
		if (this.a5 < 0) {
			addItm( this.a5, locItm( itmPoo, "Rock", "wpn" ));
		}
		y5++;
	case 3:
		itmElm = z5[1];
		for (;;) {
			for (c5 =0;c5 <=e5;) {
				d5 = locElm( d5, 1, str(a5$) );
				if (d5 > 0
						&& !(isa5 && d5 >= fxItm)
						&& (b5 ==0
							|| b5 ==1 && (isRdy(d5) && !str(A8$).equals("mem")
									|| !isA8 && isB8 )
							|| b5 ==2 && itmCat(pri(d5)) !=tlnItm
									&& A8 !=fxItm
							|| b5 ==3
								&& "Unarmed,Cleaver,Defend opt".indexOf(wrd( d5, ItmTyp)) <0
								&& !wrd( d5, ItmNat).equals("crude") && wrd( d5, ItmCla).charAt(0) !='&'
									&& !wrd( d5, ItmCla).equals("amo")
							|| this.a5 ==-srcCoo )) {
					z5[++c5] = d5;
				}
				if (isb5 =d5<1 || ++d5 >=(isa5 ? fxItm : itmEnd) ) {
					d5 = isa5 ? wpnItm : itmGrp;		//	wrap to first item
					break;
				}
			}
			if (c5 > e5) {
				d5 = locElm( z5[c5 =e5]+1, 1, str(a5$) ) >0
						? elmNum : itmEnd;
				if (itmElm == z5[1] ) {
					isb5 = d5 > (g5 =(isa5 ? fxItm : itmEnd));
				}
			}
			if (isb5 || d5 >= g5) {
				f5 = g5 <1 ? 1 : c5;
				y5++;
				break;
			}
		}
	case 4:
		mrkHex( this.a5 < 0 ? -this.a5 : val( this.a5, FigCoo ), hues[HexCsr] );
		if ( this.a5 >= figGrp) {
			shoFig( this.a5 );
		}

		txt("0" +dig(h5+1) +"192" );									//	top line
		txt("1" +dig(h5+1) +"1" +(this.a5 < 0 				//	fig line
						? "hex " + (this.a5 > -1000 ? "0" : "") +(-this.a5) +": " +a5$
						: figNam(this.a5) ));
		if (this.a5 >= figGrp ) {
			isb5 = isSee || !isHid || dig( this.a5,FigCtl,FigPla) ==Usr;
			eq( b5$, wrd( this.a5, FigRtg).charAt(0)=='H' ? "hero"
					: wrd( this.a5, FigRtg).charAt(0)=='W' ? "wizard" : "" );
			txt("1" +dig(h5+2) +"1"
					+(wrd( this.a5, FigGen).charAt(0)=='m' ? "male" : "female")
					+(   b5$.length() <1 ? "base " : " " )
					+   wrd( pri( this.a5), FigTyp).toLowerCase() +' '
					+   (isb5 ? str(b5$) : "unk" ));
			txt("1" +dig(h5+4) +"1 DX "
					+(isb5 ? "" +(g5 =dig(this.a5,FigChr,FigDX)) +(g5 ==modDx(this.a5,0) ? ""
						: " ("+(modDX -g5) +')') : "unk" ));
			txt("1" +dig(h5+3) +"1 ST "
					+(isb5 ? "" +(g5 =dig(this.a5,FigChr,FigST)) +(g5 ==modST  ? ""
						: " ("+(modST -g5) +')') : "unk" )
					+(dig(this.a5,FigHit,FigExh) >0 ? " e" +B9 : ""));
			txt("1" +dig(h5+5) +"1 IQ "
					+(isb5 ? "" +(g5 =dig(this.a5,FigChr,FigIQ))  +(g5 ==modIQ ? ""
						: " ("+(modIQ -g5) +')') : "unk" )
					+((g5 =xsIQ/10) >0 ? "  u" +g5 : "  ")
					+((k5 =xsIQ%10) >0 ? (g5 >0 ?"/":"") +"f" +k5 : "" ));
			eq( xsA, Pst$ );
			eq( b5$, wrd( xsA, dig( this.a5,FigOri,FigPst)) +"'g" );
			txt("1" +dig(h5+6) +"1 MA "
					+(isb5 ? "" +modMa(this.a5) : "unk") +"  " +b5$ );
			txt("1" +dig(h5+7) +"1  ep " +wrd( this.a5, FigEp));
		}
		txt("1" +dig(i5) +"1 "+"looking readyingpicking taking  ".substring(8*b5,8*b5+8) );
		txt("0" +dig(i5+1) +'1' );
		for (g5 =1;g5 <=c5;++g5) {
			k5 = pri( j5 =z5[g5] );
			switch (b5) {
			case 0:				//	look
				eq( b5$, z1$[j5].substring(nthDiv( z1$[j5], 2 )) );
				break;
			case 1:				//	ready
				eq( b5$,
						wrd( k5, ItmTyp).substring(0,Math.min(C9,10))
						+(isMsl(k5) ? " (" +(val( j5, ItmOpn )>=itmGrp ? '+' : '-' ) +')' : "") +','
						+(    wrd( j5, ItmCla).charAt(0)!='='
							&& val( j5, ItmBon )>0  ? ("+" +C9) : wrd( j5, ItmBon)) +','
						+(isRdy(j5) && isB8 ? "*" : "")
						+(isA8 && (wrd( k5, ItmRdy).equals("2hand") || wrd( j5, ItmLoc).endsWith("hands")) ? "hands" : wrd( j5, ItmLoc)) +','
						+wrd( j5, ItmId));
				break;
			case 2:				//	use
				eq( b5$,
						wrd( k5, ItmTyp).substring(0,Math.min(C9,10))
						+(isMsl(k5) ? " (" +(val( j5, ItmOpn )>=itmGrp ? '+' : '-' ) +')' : "") +','
						+(	  wrd( j5, ItmCla).charAt(0)!='='
							&& val( j5, ItmBon )>0  ? ("+" +C9) : wrd( j5, ItmBon)) +','
						+(k5>=mscItm && k5<fxItm && isRdy(j5) && isB8
							? "*" : "")
						+((   isA8
							&& (wrd( k5, ItmRdy).equals("2hand") || wrd( j5, ItmLoc).endsWith("hands"))) ? "hands" : wrd( j5, ItmLoc)) +','
						+wrd( j5, ItmId));
				break;
			default:			//	acquire
				eq( b5$,
						wrd( j5, ItmTyp)
						+(val( j5, ItmReq ) >0
							? ",ST " +C9 +(C9 <10 ? "     " : "   ")
								+(wrd( j5, ItmRng ).indexOf("ofh") >-1 ? "offhand" : wrd( j5, ItmRdy)) +','
								+insStr(wrd( j5,ItmFnc).substring(0,Math.min(C9,9)),2," ")
							: "" )
						+(   "shd,amr".indexOf(wrd( j5,ItmCla)) >-1
								? ",DX-"  +dig(j5,ItmRng,1)
										+" MA-" +dig(j5,ItmRng,3)  +','
										+"Pr: "+dig(j5,ItmFnc,ItmPrt)
										+" Rt: "+dig(j5,ItmFnc,ItmRtg)
										+" Bl: "+Math.abs(dig(j5,ItmFnc,ItmBlk))
								: ""));
				break;
 			}
			a$ = dig(i5+g5);
			if (isa5) {
				eq( xsB, b5$ );
				txt("1" +a$ +"1   " +wrd(xsB,1));
				txt("1" +a$ +'3' +wrd(xsB,2));
				txt("1" +a$ +"4              " +wrd( xsB, 3));
			} else {
				txt("1" +a$ +"1   " +b5$);
			}
		}
		txt("011");
		txt("111" +"chkrdyuseacq".substring( 3*b5, 3*b5 +3)		//	prompt line
				+"- Bsp: quit, Ent: " +(b5 ==0 ? "null" : "pick")
				+", =/-: view, oth: scan (<: up)");
		key7$ = '?';
		y5++;
	case 5:
		a$ = "<,8".indexOf(key7$) >-1 ? '<' : key7$;
		if (a$ != '\b' && a$ != '\n') {
			if (a$ != '?') {				//	'?' only redraws the cursor
				txt("021");
				if (a$ == '=' || a$ == '-' || (f5 +=a$ == '<'?-1:1) <1 || f5 >c5) {
					if (a$ == '=' && this.a5 > 0) {
						if (isAre(newFig =this.a5)) {}
						if (locFig( are$, 24 ) != this.a5) {
							eq(	a5$, wrd( this.a5 =newFig =D4, FigNam) );
						}
					}
					if (a$ == '-' && ++b5 >3) {
						b5 =0;
					}
					if (f5 <1) {
						d5 = isa5 ? wpnItm : itmGrp;
					}
					g5 =f5<1 ? z5[1] : 0;
					y5 -= (f5 <1 || (f5 >c5 && c5 >0)) ? 2 : 3;
					chkPfl( 0, 0 );
					return;
				}
			}
			txt("2" +dig(i5 +f5) +"1>" );
			return;
		}
		if (this.m5 <0 && a$ == '\n') {		//	Enter: act on picked item
			if (b5 ==1 && c5 > 0) {		//	make ready itm
				makRdy( this.a5 >= figGrp ? this.a5 : atkSrc, z5[f5] );
				--y5;
			}
			if (b5 ==3 && c5 > 0) {							//	take item
				addItm( -val( this.a5, FigCoo ), z5[f5] );
				if (Math.max( itmCat(B7), B8) ==amoCat) {
					addTo( elmNum, ItmBon,AmoLod );
				}
				if (takItm( this.a5, g5 =elmNum ) ) {
					givItm( this.a5, g5, -1 );
					if (g5 !=elmNum) {
						eq( g5, "$");
					}
					txt("121OK: " +figNam(this.a5) +" takes " +wrd( z5[f5], ItmTyp) +" " +wrd(A9,3));
				} else {
					eq( g5, "$" );
					txt("121" +A6$);
				}
			}
			key7$ = '?';
			chkPfl( 0, 0 );
			return;
		}
		itmElm = f5 <= c5 && this.m5 >=0 && a$ == '\n' ? z5[f5] : 0;
		y5++;
	case 6:												//  restore full map view
		if (this.a5 < 0 && cooItm( -this.a5 ) ) {
			for (j5 =1;j5<=B7;++j5) {
				if (wrd( Z7[j5], ItmCod).equals("Rock") ) {
				  	eq( Z7[j5], "$" );
				}
			}
		}
		hlfHexSid = l5;
		dimVu( mapColWd, mapRowHt, vuHt, vuWd );
		mapTop = vuHt -mapHt >> 1;
		mapLft = vuWd -mapWd >> 1;
		shoBd();
		shoMap();
		shoFrc();
		x5 = 0;
		go();
		return;
	}
}
public void tryMov() {
	if ( x5 != TryMov ) {
		y5 = 1;
	}
	switch ( y5 ) {
	case 1:
		x5 = TryMov;
		a5$.setLength(0);
		h5 = arcPos( movSrc, toCoo );
		i5 = h5 ==Sam ? 0 : G6;
		j5 = 0;
		y5++;
	case 2:
		if (!(isa5 = (toOk( movSrc, toCoo, movFac )
				|| (isB5 && (movTyp%10 == Pus || movTyp%10 == Hth))))) {
 			eq( a5$, (!isB5 ? "No" : "Blocked") +" To hex." );
		}
			d5 =0;
			if (isa5) {								//	hex occ?
				// This collects each figure, other than the mover, with dig(...,FigOri,FigPst) > Lyg in the
				// target hexes, without duplicates.
				for (a5 =1;a5 <=D5;a5++) {
					if (cooOcc( Z5[a5], 3 )) {
						for (b5 =1;b5 <=B6;b5++) {
							if ((Z6[b5] !=movSrc) && dig(Z6[b5],FigOri,FigPst) >Lyg ) {
								for (isb5=true,c5 =1;c5 <=d5;c5++) {
									if (z5[c5] ==Z6[b5] ) {
										isb5=false;
									}
								}
								if (isb5) {
									z5[++d5] =Z6[b5];
								}
							}
						}
					}
				}
				if (!(isa5 = d5 <1 || h5 ==Fro)) {	//	can enter
					eq( a5$, "Can't enter occupied hex." );
				}
			}
		if (!isa5) {
			y5+=7;
			tryMov( );
			return;
		}
		y5++;
		if (d5 >0) {							//	check fro etiquette
			mapFig( movSrc );
			System.arraycopy( Z7, 1, Z4, 1, e5 =E7 );
			for (isb5=false,f5 =0,a5 =1;a5 <=d5;a5++) {
				mapFig( z5[a5] );
				for (b5 =1;b5 <=E7;b5++) {
					for (c5=1;c5<=D5;c5++) {
						if (Z7[b5]==Z5[c5]&&!hav( z5[a5], "Unbal", "fx" )
								&&   arcPos( z5[a5], Z4[c5] ) ==Fro) {
							isb5=true;
  							f5 =Math.max( f5, val( pri( z5[a5] ), FigSiz));
						}
					}
				}
			}
			if (isb5) {
				txt("011");
				j5 += (a5 =Math.max( 0,			//	- fro mp pen
						dig( dic(1,"MP pen"), 0 )
						-   Math.max( 0,
								(   val( pri(movSrc), FigSiz ) +99)/100
								-   (f5                   +99)/100)));
				rpt("211" +figNam(movSrc) +" adds MP+" +a5 +" for Fro ety." );
				return;
			}
		}
	case 3:
		b5 = modDx( movSrc, 0 );				//	modDX, modST
		g5 = modST;
		isa5 = isEgd(movSrc) || D4>0;			//	engd?
		System.arraycopy( Z4, 1, z5, 1, c5 =C4 );
		y5++;
		if (isb5 =movTyp == DHh) {				//	type 6: DX roll against the strongest foe's ST
			d5 =0;
			e5 = dig( movSrc,FigOri,FigPst);
			for (f5 =1;f5 <=c5;++f5) {
				if (	movSrc != z5[f5]
						&&  atCoo == val( z5[f5], FigCoo )
						&&   (e5   == dig( z5[f5],FigOri,FigPst) )) {
					d5 = Math.max( d5,
							modSt( z5[f5] ) *(isFoe( z5[f5], movSrc ) ? 1 : 0));
				}
			}
			d5 =Math.max( 1, b5 +((g5-d5)  + (g5<d5?0:1)) /2 );	//	roll DX
			txt("124(vs DX+(Δ" +"ST)/2: "+(isHid && dig(movSrc,FigCtl,FigPla)==Mac ? "?" : ""+d5)+')');
			rol( 5, d5, movSrc );
			return;
		}
	case 4:
		if (isb5 &= !isa7 || d7 >d5) {
			eq( a5$, "HTH Disengage SV failed" );
			digIn( movSrc, FigMov, FigHlt, (isa5=false) ? Mvd : Hlt );
			y5 += 5;
			tryMov( );
			return;
		}
		y5++;
	case 5:
		if (movTyp != Rtr ) {
			if (dig( movSrc, FigMov, FigHlt ) <Mvd) {
				digIn( movSrc, FigMov, FigStp, 0 );
				digIn( movSrc, FigMov, FigMp, 0 );
			}
			if (movTyp != Piv) {
				addTo( movSrc, FigMov, FigStp, 1                  );
				addTo( movSrc, FigMov, FigMp, ((movTyp !=Dis && movTyp !=DHh) ? 1 : 2) +j5 );//  +fro ety pen
			}
			if (dig( movSrc, FigMov, FigHlt ) <Mvg) {
				if (movSrc ==optSrc) {
					digIn( optSrc, FigMov, FigMma, modMa( optSrc) );
					digIn( optSrc, FigMov, FigEgd, isa5 ? 1 : 0 );
				}
				digIn( movSrc, FigMov, FigHlt, movSrc == optSrc ? Mvg : Mvd );
			}
		}
		e5 =(d5 =dig( movSrc, FigMov, FigDir )) >0 && d5 <19 ? d5 +1 : 1;
		e5 =i5==3 ? Math.min( 18, e5)
			:   i5 ==0 || h5 ==Fro || d5==-1 || d5 ==19 ? 0 : -1;
		if (movTyp != Piv) {
			digIn( movSrc, FigMov, FigDir, e5 );
		}
		movFig( movSrc, toCoo, movFac );
		y5++;
	case 6:
		atCoo = toCoo;
		y5++;
	case 7:
		y5++;
		if (isb5 = movTyp == Piv) {						//	type 8: IQ roll
			addTo( movSrc, FigMov, FigDir, PivDir );
			if (isb5 =(d5 =dig( movSrc, FigMov, FigMma )) <1
					|| isa5 || dig( movSrc, FigMov, FigMp) >((d5 +1) >>1)) {
				txt("011");
				eq( b5$, modIq( movSrc) >0 && isHid && dig(movSrc,FigCtl,FigPla) ==Mac
						? "?" : ""+modIQ);
				txt("125(vs modIQ " +str(b5$) +')');
				rol( isa5 ? 4 : 3, modIQ, movSrc );
				return;
			}
		}
	case 8:
		isa5 = true;
		y5++;
		if (isb5) {
			d5 = (d7<=(modIQ +2) && isa7 ? (d7 >modIQ ? 1 : 0) : 2);
			if (d5 >0) {
				addItm( movSrc, locItm( itmPoo, "DxMod", "fx" ));
				addTo( elmNum, ItmBon,-d5 );								//	DX-d5
				valIn( elmNum, ItmOpn, rndCnt );
				wrdIn( elmNum, ItmLoc, "pv" );							//	pivot fx
			}
			eq( a5$, "Pivot DX-" +d5);
		}
	case 9:
		x5 = 0;
		go();
		return;
	}
}

  /* resumable step machine: x6 selects the routine, y6 its next step */
  public void atkVs() {
    if (x6!=AtkVs) y6=1;
    switch (y6) {
      case 1:
        x6=AtkVs;
        eq(a6$,figNam(atkSrc));
        eq(xsA,ActOpt$);
        eq(b6$,wrd(xsA,atkTyp));
        a6=pri(atkItm=val(atkSrc,FigItm));
        d6=modDx(atkSrc,atkTgt);
        if (isa6=F4>0) {
          atCoo=M5;toCoo=H5;
          srcPos=D5;srcArc=E5;tgtArc=J5;
          tgtPos=K5;atkRng=L5;
        }
        y6++;
        break;
      case 2:
        break;
      case 3:
        y6++;
        txt("011");
        txt("115modDX "+d6);
        b6=dig(atkTgt,FigAct,FigDo)==Dfd&&atkRng<2&&tgtPos==Fro||B9==10&&atkRng>1?2:1;
        c6=atkSrc;
        rol(dibDic,b6,c6);
        return;
      case 4:
        b6=d7;
        c6=e7;
        eq(c6$,str(b7$)
          +(!str(a7$).equals(str(b7$))?", mod: "+str(a7$):""));
        isb6=j7<=dibDic&&f7>0;
        isc6=!isa7&&dig(atkSrc,FigMov,FigStp)<1
          &&atkTyp==dig(atkSrc,FigAct,FigDid);
        if (isa6=(isa7||isc6)&&b6<=d6) {
          dmgDic=(dig(atkSrc,FigChr,FigST)+3)/4+f7;
        }
        e6=0;lowHit=0;
        while (lowHit<1&&e6<c6) {
          lowHit=dig(b7$,e6++);
        }
        e6=-1;
        y6++;
      case 5:
        y6++;
        txt("011");
        if (!isa7) {
          txt("131 [ "
            +(isc6?"no ":"")
            +"auto miss ]");
        }
        if (e6>-1) txt("133WpnPr use cost xsIQ-"+e6);
        txt("121 sum "+b6+" (vs modDX "
          +(isHid&&dig(atkSrc,FigCtl,FigPla)==Mac?"?"
          :""+d6)+')');
        txt("211"+str(a6$)+' '+str(b6$)
          +" roll "+str(c6$));
        return;
      case 6:
        y6++;
        txt("011");
        if (isc6=hav(atkSrc,"WpnPr","fx")) {
          txt("111  Wpn Prof talent SV:");
          rol(isa6?3:4,modIq(atkSrc),atkSrc);
          return;
        }
      case 7:
        y6++;
        txt("011");
        if (isc6) {
          if (isc6=d7>modIQ) addTo(atkSrc,FigHit,FigIUx,1);
          if (isc6&&E7==1
            &&wrd(pri(atkSrc),FigTyp).equals("Halfling"))
              txt("121  (but Halfling gets 1 free pass)");
          txt("211Wpn Prof SV "+(isc6?"failed.":"passed."));
          return;
        }
      case 8:
        x6=0;
        if (isa6) hitVs();
        else go();
      default:
        return;
    }
    y6+=isa6?1:4;
    txt("011");
    txt("111"+str(a6$)+' '+str(b6$)
      +(isa6?"":" [ can't hit ]"));
    txt("221 modDX "+d6+": "+str(B4$));
  }
  public void hitVs() {
    if (x6!=HitVs) y6=1;
    switch (y6) {
      case 1:
        x6=HitVs;
        ordDX=d6;
        eq(b6$,str(c6$).substring(c6$.length()-c6));
        y6++;
      case 2:
        isa6=c6<4;
        eq(a6$,wrd(a6,ItmFnc));
        if (atkTyp>=Sk1&&atkTyp<Use||atkTyp>=Sk2) {
          c6+=(a6$.charAt(0)=='-'?-1:1)*dig(a6$,1);
        }
        txt("011");
        if (c6<1) {
          y6+=9;
          rpt("211No damage dice to apply. [ hit a key ]");
          return;
        }
        y6++;
        break;
      case 3:
        break;
      case 4:
        d6=c6;
        c6$.setLength(0);
        if (atkTyp==Jab) {
          d6=d6+1>>1;
          c6$.append(" jab");
        }
        if ((isc6=
          (wrd(a6,ItmTyp).equals("Blowgun")
            &&tgtPos==Fro))
          ||wrd(atkItm,ItmLoc).equals("2dhand")
          &&!wrd(a6,ItmRdy).equals("2hand")&&
          wrd(a6,ItmRng).indexOf("ofh")<0) {
          d6=d6+1>>1;
          c6$.append(isc6?" blo":" ofh");
        }
        if (d6>dmgDic) c6$.append(" "+dmgDic+"d");
        d6=Math.min(d6,dmgDic);
        eq(b6$,str(a7$).substring(c6-d6));
        c6=d6;
        dmg5s=0;
        g6=0;
        while (g6<c6) {
          if (dig(b6$,g6)==5) dmg5s++;
          g6++;
        }
        e6=5;
        f6=2;
        if (a6$.charAt(2)=='T') {
          if (dig(b6$,c6-1)!=dig(a6$,++f6+dig(b6$,c6-1))) {
            digIn(b6$,c6-1,B9);
            c6$.append(" top");
          }
          e6=0;
          g6=f6;
          while (g6<f6+6) {
            if (dig(a6$,g6)>e6) e6=B9;
            g6++;
          }
        }
        if (atkTyp==Sk1
          &&wrd(atkItm,ItmLoc).endsWith("hands")
            &&dig(b6$,c6-1)
              !=(d6=Math.min(e6,dig(b6$,c6-1)+1))) {
          digIn(b6$,c6-1,d6);
          c6$.append(" 2hd");
        }
        if (isb6) {
          digIn(b6$,c6-1,
            dig(b6$,c6-1)<e6?e6:e6+1);
          c6$.append(" crt");
        }
        isc6=!wrd(a6,ItmNat).equals("crude")
          &&itmCat(a6)==wpnItm
          &&B8>unsCat;
        if (isc6
          &&c6>1&&wrd(atkSrc,FigCla).equals("Adv")
            &&wrd(atkItm,ItmCla).charAt(0)!='+'
              &&dig(b6$,c6-2)<=lowHit) {
          digIn(b6$,A9,B9+2);
          c6$.append(" adv");
        }
        d6=0;
        if ((f6=val(a6,ItmReq))>0
          &&f6!=
            (g6=dig(atkSrc,FigChr,FigST)
              +(wrd(pri(atkSrc),FigTyp).equals("Orc")?1:0))) {
          if (f6>g6) {
            h6=i6=c6-(f6-g6>4?1:2);
            while (h6>=Math.max(0,i6-(f6-g6+1>>1))) {
              d6+=dig(b6$,h6);
              digIn(b6$,h6,Math.max(0,B9-2));
              h6--;
            }
          } else {
            i6=0;
            h6=0;
            while (h6<Math.min(c6-1,(g6-f6+1)>>1)) {
              d6+=5-dig(b6$,h6);
              digIn(b6$,h6,Math.min(5,B9+1));
              h6++;
            }
          }
          if (h6!=i6&&d6!=0) {
            c6$.append(" st"+(f6>g6?'-':'+'));
          }
        }
        if (hav(atkSrc,"WpnPr","fx")) {
          digIn(b6$,0,dig(b6$,0)+((B9&1)>0?1:2));
          c6$.append(" prf");
        }
        if (isa6);
        d6=0;
        g6=-1;
        e6=0;
        while (e6<c6) {
          if ((f6=dig(b6$,e6))<1);
          d6+=f6;
          e6++;
        }
        if ((d6<1&&itmCat(a6)==wpnItm
          &&B8>unsCat&&B8<mslCat)) ;
        y6++;
        txt("221dmg  roll: "+str(a7$)
          +((c6$.length()>0)?(", mod: "+str(b6$)+';'
          +str(c6$))
          :""));
        return;
      case 5:
        z6[z6Siz]=z6[0]=0;
        totBlk=0;
        c6$.setLength(0);
        isc6=(tgtPos==Fro);
        isb6=
          (dig(atkTgt,FigAct,FigDo)==Dfd)&&(atkTyp==Sk1||atkTyp==Jab)&&isc6;
        isc6=(B9==10)&&(atkRng>1)&&isc6;
        if (isCmn(tgtArc,shdArc(atkTgt))||(isc6
          &&(C7>0))||(isb6
          &&(E7>0||val(atkTgt,FigItm)>0))) {
          System.arraycopy(Z7,1,z6,1,g6=E7);
          if (isa6=(isb6
            &&val(atkTgt,FigItm)>0)) {
            z6[0]=C9;
            h6=1;
            while (h6<=g6) {
              isa6&=(z6[h6]!=z6[0]);
              h6++;
            }
            if (isa6) z6[++g6]=z6[0];
          }
          isa6=wrd(atkTgt,FigGen).charAt(1)=='r';
          h6=1;
          while (h6<=g6) {
            e6=wrd(pri(f6=z6[h6]),
                ItmRng).indexOf("ofh");
            if (
              (d6>0&&(g6<2
                ||(isc6&&e6<0)
                ||(B8>shdCat
                  &&val(f6,ItmOpn)==Cvr)
                ||isCmn(tgtArc,30
                  +(isa6
                    !=wrd(f6,ItmLoc)
                      .startsWith("1thand")?1:5))))
              &&(e6<0||atkTyp!=Fr1||atkRng==1)) {
              j6=k6=val(f6,ItmCnd);
              l6=locItm(itmPoo,"Defend","opt");
              i6=((e6>-1
                    &&val(f6,5)>=itmGrp)
                      ?-1
                      :Math.min(d6
                        ,dig(pri(f6,"shd")>0?B8:l6
                          ,ItmFnc,ItmPrt)));
              if (d6>i6&&i6>-1
                &&dig(f6==z6[0]?l6:B8,ItmFnc,ItmRtg)
                  >=ordDX-b6) {
                if (j6>-5) {
                  if ((m6=dig(B8>0?B8:l6
                    ,ItmFnc,ItmBlk))<0) {
                    m6=
                      ordDX-b6>2?1:-m6;
                  }
                  i6+=(m6=Math.min(d6-i6,m6));
                  totBlk+=m6;
                }
                if (j6>-10);
              }
              d6-=(i6=Math.max(0,i6));
              c6$.append(
                wrd(pri(f6),ItmTyp)
                  +" stops "+i6+" damage."+',');
              if (j6!=k6) {
                c6$.append(
                  str(A9$)
                  +" Condition now "+j6
                  +'.'
                  +',');
                valIn(f6,ItmCnd,j6);
              }
              if (j6>-10
                &&(z6[z6Siz]==0
                  ||str(A9$).
                    indexOf("Shield")>-1)) {
                z6[z6Siz]=f6;
              }
            }
            h6++;
          }
          if (c6>2);
        }
        y6++;
      case 6:
        if (d6>0&&has(atkTgt,"","amr")) {
          e6=dig(l6=pri(f6=D7),ItmFnc,ItmRtg);
          if (E7>1) {
            System.arraycopy(Z7,1,z6,1,g6=E7);
            e6+=g6-1;
            f6=
              z6[dig(dic(1,"pick pc"),0)/(5-g6)
                +1];
          }
          j6=k6=val(f6,ItmCnd);
          i6=Math.min(d6,dig(l6,ItmFnc,ItmPrt));
          if (d6>i6&&e6>=ordDX-b6) {
            if (j6>-5) {
              if ((m6=dig(l6,ItmFnc,ItmBlk))<0) {
                m6=ordDX-b6>2?1:-m6;
              }
              i6+=(m6=Math.min(d6-i6,m6));
              totBlk+=m6;
            }
            if (j6>-10);
          }
          c6$.append(
            wrd(l6,ItmTyp)
              +" stops "+i6+" damage."+',');
          if (j6!=k6) {
            c6$.append(
              str(A9$)
              +" Condition now "+j6
              +'.'
              +',');
            valIn(f6,ItmCnd,j6);
          }
          d6-=i6;
        }
        y6++;
        if (c6$.length()>0) {
          txt("011");
          rpt("211"+c6$);
          return;
        }
      case 7:
        e6=0;
        f6=b6$.length();
        g6=0;
        while (g6<f6) {
          if (e6+(h6=dig(b6$,g6))>d6) {
            digIn(b6$,g6,h6=Math.max(0,d6-e6));
          }
          e6+=h6;
          g6++;
        }
        i6=wrd(pri(atkTgt),FigTyp).equals("Dwarf")?-1:0;
        i6=dig(atkTgt,FigChr,FigST)-dig(atkTgt,FigHit,FigPhy)
            -dig(atkTgt,FigHit,FigExh)-i6;
        z6[1]=z6[0]=0;
        isa6=(itmCat(a6)!=wpnItm||B8==unsCat
          ||wrd(a6,ItmNat).equals("crude"));
        g6=1;
        while (g6<=f6) {
          if (i6>1&&(h6=dig(b6$,f6-g6))>0) {
            e6=g6!=2&&(!isa6||g6<=1)?0:1;
            if (e6==1&&h6>=i6) h6=i6-1;
            i6-=h6;
            z6[e6]+=h6;
            addTo(atkTgt,FigHit,e6,h6);
          }
          g6++;
        }
        c6$.setLength(0);
        if ((e6=dmg5s-totBlk)>0&&z6[0]+z6[1]<e6) {
          if (e6>=i6) e6=i6-1;
          i6-=e6;
          z6[1]+=e6;
          addTo(atkTgt,FigHit,FigExh,e6);
          if (e6>0) c6$.append("("+e6+" by 5s) ");
        }
        if ((e6=z6[0]+z6[1])>0) {
          addTo(atkTgt,FigHit,FigDmg,e6);
          if (hexDst(atCoo,toCoo)==1) {
            wrdIn(atkSrc,FigObj,
              (dig(atkSrc,FigAct,FigDo)==Sk1?"+":"")
                +atkTgt);
          }
          if (isa6=wrd(atkSrc,FigCla).equals("Adv")) {
            addTo(atkSrc,FigEp,
              f6=Math.max(z6[0],
                ((dig(atkTgt,FigRtg,FigGra)+3>>2)
                  *(z6[0]+(z6[1]+1>>1))
                  +(i6<2?dig(atkTgt,FigChr,FigDX):0)
                  -dig(atkSrc,FigRtg,FigLvl))));
          }
        }
        y6++;
      case 8:
        y6++;
        if (e6>0) {
          if (z6[1]>2) {
            addItm(atkTgt,locItm(fxItm,"RdIcd","fx"));
            addTo(elmNum,ItmBon,z6[1]-2);
            wrdIn(elmNum,ItmLoc,"regain");
          }
          txt("011");
          if (isa6) {
            txt("124"+figNam(atkSrc)
              +" gains "+f6+" ep.");
          }
          if (i6<2) {
            txt("121 [ falls "+(i6<1?"dead"
              :"unconscious")+" ]");
            digIn(atkTgt,FigOri,FigPst,Lyg);
          }
          clrFig(atkTgt);
          plcFig(atkTgt);
          txt("211"+figNam(atkTgt)
            +" takes "+z6[0]+" phy & "
            +z6[1]
            +" exh "+str(c6$)+"dmg.");
          return;
        }
      case 9:
        y6++;
        if (e6>4&&!hav(atkTgt,"DxMod","by")) {
          addItm(atkTgt,locItm(itmPoo,"DxMod","fx"));
          wrdIn(elmNum,ItmCla,"by");
          wrdIn(elmNum,ItmLoc,"ow");
          valIn(elmNum,ItmOpn,rndCnt+1);
          valIn(elmNum,ItmBon,-2);
        }
        f6=z6[z6Siz];
        g6=wrd(a6,ItmRng).indexOf("ofh");
        if (isc6=((atkTyp==Sk1&&i6>1&&dmg5s>0
          &&(f6>0||g6>-1)))) {
          if (f6<1&&has(atkTgt,"","")) {
            h6=1;
            while (h6<=E7) {
              if (wrd(Z7[h6],ItmLoc)
                .indexOf("hand")>-1)
                f6=Z7[h6];
              h6++;
            }
          }
          h6=modSt(atkTgt);
          txt("011");
          txt("111"+wrd(pri(f6),ItmTyp)+" item retention: modST= "
            +h6);
          rol(c6+1,h6,atkTgt);
          return;
        }
      case 10:
        y6++;
        if (isc6&&(!isa7||d7>h6)) {
          givItm(-val(atkTgt,FigCoo),f6,-1);
          eq(a6$,wrd(C6,ItmTyp)+" dropped.");
          clrFig(atkTgt);
          plcFig(atkTgt);
          rpt("221"+a6$);
          return;
        }
      case 11:
        x6=0;
        go();
      default:
        return;
    }
    txt("111"+figNam(atkSrc)+' '+wrd(a6,1)+" damage");
    txt("131(atk roll: "+str(b6$)+')');
    y6++;
    rol(c6,0,0);
  }

  // Adjusted Dx of a figure against a target; B4$ receives a summary of the modifiers
  public int modDx(int fig, int target)
  {
    A4 = fig;
    if (z1$[A4].charAt(0) == '$')
    {
      modDX = -100;
      return -100;
    }
    B4 = target;
    modDX = dig(A4, FigChr, FigDX);
    B4$.setLength(0);
    F4 = 0;
    if (has(A4, "", "amr"))
    {
      modDX -= D4 = dig(C4 = pri(D7), ItmRng, 1);
      if (wrd(C4, ItmTyp).startsWith("Parti") && E7 > 1) modDX -= ++D4;
      B4$.append("ar-" + D4 + ' ');
    }
    if (has(A4, "", "shd"))
    {
      for (C4 = 1; C4 <= E7; C4++)
      {
        if (pri(Z7[C4], "shd") > 0 && dig(B8, ItmRng, 1) > 0)
        {
          modDX -= B9;
          B4$.append("sh-" + B9 + ' ');
        }
      }
    }
    eq(A4$, cut(wrd(A4, FigNam)));
    for (elmNum = itmGrp; elmNum < itmEnd && locItm(elmNum, "DxMod", "fx") > 0; elmNum++)
    {
      if (str(A4$).equals(wrd(elmNum, ItmOwn)))
      {
        modDX += C4 = val(elmNum, ItmBon);
        B4$.append(wrd(elmNum, ItmLoc) + (C4 > 0 ? "+" : "") + C4 + ' ');
      }
    }
    H4 = dig(A4, FigAct, FigDo);
    I4 = H4 > 0 ? val(A4, FigObj) : 0;
    if (H4 < 1 && (H4 = dig(A4, FigAct, FigPro)) > 0) I4 = val(A4, FigPrj);
    C4 = B4 != 1 ? B4 : (H4 > 0 ? Math.max(0, I4) : (isBy(A4, Foe)
        ? I5
        : Math.max(0, E5)));
    if (B4 != 0 && C4 > 0 && A4 != C4)
    {
      if (canHit(A4, C4))
      {
        F4 = H5;
        if (D5 == Sam || K5 == Rea || K5 == Sde)
        {
          modDX += E4 = K5 == Rea ? 4 : 2;
          B4$.append("sd+" + E4 + ' ');
        }
        if (N5 == Hrl || N5 == Fr1 || N5 == Fr2)
        {
          modDX -= D4 = L5 + (N5 == Hrl ? 1 : 3)
              >> (N5 == Hrl ? 1 : 2);
          B4$.append("rg-" + D4 + ' ');
          if (val(pri(C4), FigSiz) < 100) ;
        }
      }
      if (dig(A4, FigAct, FigOn) == Aim)
      {
        modDX += G4 = Math.min(2, rndCnt - dig(A4, FigAct, FigSnc));
        B4$.append("ai+" + G4 + ' ');
      }
    }
    if (B4 < 0 || B4 > 1)
    {
      if (A4 == B4 && H4 == Rdy)
      {
        modDX += 4;
        B4$.append("ry+4 ");
      }
      if (H4 == Sk1 && !freHnd(A4) && isA8)
      {
        modDX--;
        B4$.append("hd-1 ");
      }
    }
    G4 = Math.max(8, (2 * dig(A4, FigChr, FigST) + 2) / 3);
    if (dig(A4, FigHit, FigDmg) >= G4)
    {
      modDX -= 2;
      B4$.append("dg-2 ");
    }
    if (modIq(A4) < B5)
    {
      modDX -= 3;
      B4$.append("iq-3 ");
    }
    eq(B4$, (G4 = B4$.length()) < 1 ? "no +/-" : str(B4$).substring(0, G4));
    return modDX;
  }

  // Flags the opposing figures that the figure notices; Z4 lists them
  public void chkObs(int fig, int mode)
  {
    A4 = fig;
    F4 = mode;
    E4 = Math.abs(A4);
    if (F4 < 1) for (C4 = figGrp; C4 < figEnd; C4++)
    {
      if (isAni(C4) && isAre(C4)) digIn(C4, FigOri, FigObs, E4 == C4 ? 1 : 0);
    }
    B4 = 0;
    for (C4 = E4; C4 < E4 + 1; C4++)
    {
      if (isAni(C4) && isAre(C4) && sid(C4) == sid(E4) && isUp(C4))
      {
        for (D4 = figGrp; D4 < figEnd; D4++)
        {
          if (isAni(D4) && isAre(D4) && sid(D4) != sid(E4) && (isBy(E4, D4)
              || hexDst(val(E4, FigOgn), val(D4, FigOgn)) < 2 || canSee(A4, D4)
              || canSee(-E4, -val(D4, FigOgn))))
            digIn(Z4[++B4] = D4, FigOri, FigObs, 1);
        }
      }
    }
  }

  // Next figure after newFig that matches the name and mode, wrapping once; 0 if none
  public int locFig(StringBuffer name, int mode)
  {
    eq(A4$, name);
    B4 = mode;
    F4 = B4 >= Out ? B4 - Out : (B4 >= Set ? B4 - Set : B4);
    D4 = H4 = newFig >= figGrp && newFig < figEnd ? newFig + 1 : figGrp;
    C4 = 1;
    while (true)
    {
      if (D4 < figEnd && !isAni(D4))
      {
        D4++;
        continue;
      }
      isA4 = D4 < figEnd && (C4 < 2 || D4 < H4);
      if (!isA4)
      {
        D4 = figGrp;
        C4++;
      }
      else
      {
        isA4 = str(A4$).equals("All") || str(A4$).equals(wrd(D4, FigAre));
        if (isA4)
        {
          isB4 = B4 >= Out || isUp(D4);
          if (B4 == 24 || (B4 == Any && isB4)) break;
          if (isAni(D4) && ((F4 == Adv && B9 > 1)
              || (F4 == Cre && B9 < 2)
              || (F4 == Sid && sid(D4) != newSid))) isA4 = false;
          else isA4 = isB4 && (F4 < 2 || F4 == Any
              || (isFoe(D4, newSid) == (F4 & 1) < 1))
              && (B4 < Set || dig(D4, FigAct, FigDic) < 10);
        }
        if (!isA4) D4++;
      }
      if (C4 >= 3 || isA4) break;
    }
    if (C4 > 2) D4 = 0;
    return D4;
  }

  // Whether the figure is engaged by nearby figures; Z4 lists them
  public boolean isEgd(int fig)
  {
    A4 = fig;
    K4 = newSid;
    newSid = sid(A4);
    isB4 = false;
    G4 = 0;
    M4 = 0;
    B4 = 0;
    C4 = 0;
    L4 = dig(A4, FigOri, FigPst);
    if (isBy(A4, -1))
    {
      G4 = D5;
      for (D4 = 1; D4 <= C5; D4++)
      {
        E4 = Math.abs(Z5[D4]);
        isC4 = !hav(E4, "Unbal", "fx") && (L4 < Crg
            || dig(E4, FigOri, FigPst) > Lyg);
        if ((isD4 = Z5[D4] < 0) || isC4)
        {
          B4 += val(pri(E4), FigSiz);
          B4 = Math.max(B4, 100);
          if (isD4)
          {
            M4 += C9;
            isB4 = true;
          }
          Z4[++C4] = E4;
        }
      }
    }
    D4 = M4;
    E4 = 0;
    if (isB4 && isBy(A4, Pty) && D5 == Sam) for (F4 = 1; F4 <= C5; F4++)
    {
      if (Z5[F4] < 0) E4 += val(pri(-Z5[F4]), FigSiz);
    }
    isB4 = (D4 - E4) > 0;
    isA4 = B4 >= (F4 = val(pri(A4), FigSiz));
    newSid = K4;
    return C4 > 0;
  }

  // Takes the figure off the map and redraws the hexes it covered
  public void clrFig(int fig)
  {
    A4 = fig;
    mapFig(A4);
    C4 = D7;
    E4 = F4 = E7;
    System.arraycopy(Z7, 1, Z4, 1, E4);
    for (B4 = 1; B4 <= E4; B4++)
    {
      if (isHex(Z4[B4])) Z4[++F4] = C9;
    }
    if (E4 == F4)
    {
      return;
    }
    eq(xsA, DmyFig$);
    wrdIn(xsA, FigAre, str(are$));
    valIn(xsA, FigCoo, val(A4, FigCoo));
    // hues[MapBkg] is 6, so this stores 66.
    valIn(xsA, FigHue, 10 * hues[MapBkg] + hues[MapBkg]);
    for (B4 = 1; B4 < 4; B4++)
    {
      digIn(xsA, FigOri, FigFac, B4);
      shoFig(xsA);
    }
    if (E4 == 2) for (B4 = -1; B4 < 2; B4 += 2)
    {
      if (isHex(wayHex(Z4[1], 7
          - dig(SidCyc$, SidCyc$.indexOf("" + C4, 1) + B4))))
        Z4[++F4] = C9;
    }
    for (B4 = E4 + 1; B4 <= F4; B4++)
    {
      clrHex(Z4[B4]);
    }
    if (E4 == 1) for (B4 = 1; B4 < 7; B4++)
    {
      if (isHex(wayHex(Z4[1], B4))) Z4[++F4] = C9;
    }
    valIn(A4, FigCoo, 0);
    for (B4 = E4 + 1; B4 <= F4; B4++)
    {
      G4 = 0;
      if (cooOcc(Z4[B4], -1))
      {
        H4 = B6;
        System.arraycopy(Z6, 1, Z4, F4 + 1, H4);
        for (D4 = F4 + 1; D4 <= F4 + H4; D4++)
        {
          if (!isAni(Z4[D4]))
          {
            shoFig(Z4[D4]);
          }
          else if (Z4[D4] != A4 && isAcq(Z4[D4]))
          {
            G4 = Z4[D4];
          }
        }
      }
      eq(A4$, cnvCoo(Z4[B4]));
      for (elmNum = itmGrp - 1; ++elmNum < itmEnd && locElm(elmNum, ItmOwn, str(A4$)) > 0;)
      {
        shoItm(elmNum);
      }
      if (G4 > 0) plcFig(G4);
    }
    valIn(A4, FigCoo, Z4[1]);
  }

  // Whether the figure can move along the line between two hexes
  public boolean chkPth(int from, int to, int fig)
  {
    A4 = fig;
    isA4 = true;
    B4 = from;
    losIni(from, Math.abs(to));
    C4 = losDst + (to < 0 ? 0 : 1);
    D4 = 0;
    E4 = A4 < figGrp ? A4 : (val(pri(A4), FigSiz) + 99) / 100;
    eq(A4$, E4 < 3 ? "531" : "5312");
    while (losStp < C4)
    {
      isA4 = (isHex(H4 = losHex(losStp)) || isA9)
          && str(enFro$).indexOf("," + losCoo + ',') < 0
          && !cooOcc(losCoo, 1)
          || ((losAlt != losCoo) && (isHex(H4 = losAlt)
              || isA9) && str(enFro$).indexOf("," + losAlt + ',') < 0
              && !cooOcc(losAlt, 1));
      pthDir = str(A4$).indexOf(dig(facArc(pthFac, I4 = hexWay(B4, H4)))) <=
          -1 && pthDir >= 0 ? -1 : 0;
      pthFac = pthDir > -1 ? I4 : (7 - I4);
      isA4 = (++pthStp < 2 || pthDir > -1 || A4 < figGrp) && isA4;
      if (!isA4) break;
      if (E4 > 2) ;
      D4++;
      B4 = H4;
      losStp++;
    }
    return isA4;
  }

  // Whether the attacker can strike the target; N5 receives the kind of attack
  public boolean canHit(int attacker, int target)
  {
    A5 = attacker;
    B5 = target;
    if (B5 == 0 || (B5 > 0 && (B5 < figGrp || B5 >= figEnd
        || z1$[B5].charAt(0) == '$'))) return isA5 = false;
    isA5 = canSee(A5, B5);
    C5 = G5;
    G5 = D5 == Sam ? 0 : I5;
    H5 = B5 < 0 ? -B5 : val(B5, FigCoo);
    mapFig(Math.abs(A5));
    M5 = Z7[1];
    isB5 = (I5 = B5 < 0 ? 0 : dig(B5, FigOri, FigPst)) == Lyg && G5 < 1;
    if (!isB5 && I5 == Lyg && G5 < 3 && val(pri(A7), FigSiz) > 100)
    {
      for (P5 = 2; P5 <= F5; P5++)
      {
        for (Q5 = 1; Q5 <= E7; Q5++)
          if (isB5 = Z5[P5] == Z7[Q5]) break;
        if (isB5) break;
      }
    }
    Z5[1] = 0;
    isA5 = isAni(B5) && (isA5 || isB5);
    if (!isA5) return isA5;
    J5 = 0;
    System.arraycopy(Z7, 1, Z5, 1, P5 = E7);
    if (!isB5 && D5 != Sam)
    {
      K5 = Fro;
      for (Q5 = 1; Q5 <= P5; Q5++)
      {
        if ((N5 = arcPos(B5, Z5[Q5])) > K5 && (O5 = G6) > 0
            && arcPos(A5, C6) == Fro)
        {
          J5 = O5;
          K5 = N5;
          L5 = hexDst(M5 = Z5[Q5], H5 = B6);
        }
      }
    }
    else
    {
      K5 = Rea;
    }
    if ((O5 = J5) < 1)
    {
      H5 = C5;
      L5 = G5;
      K5 = arcPos(B5, Z5[1]);
      J5 = G6;
    }
    isA5 = D5 == Sam || shdArc(Math.abs(A5)) < 1
        || (G7 < 1 && (isCmn(E5, 3) || !isCmn(E5, C7)));
    eq(A5$, isArm(Math.abs(A5)) ? wrd(D7, ItmRng) : "");
    // 6 thrust or grapple, 8 missile, 7 hurled, 5 adjacent, 0 none
    N5 = isA7 && D5 == Sam ? Jab
        : (D5 != Sam && (L5 != 1 || str(A5$).indexOf("adj") <= -1))
            ? ((isA7 && L5 < 3
                && (str(A5$).indexOf("jab") > -1
                    || (str(A5$).indexOf("jb2") > -1
                        && (freHnd(A7) || isA8)))) ? Jab
                : (isA7 && str(A5$).indexOf("msl") > -1
                    && L5 <= (wrd(D7, ItmTyp).equals("Blowgun") ? 10 : MslRng)) ? Fr1
                : (isA7 && str(A5$).indexOf("hrl") > -1 && L5 <= HrlRng) ? Hrl
                : 0)
            : Sk1;
    if (isA7 && N5 == Sk1) for (P5 = F7; P5 <= C7; P5++)
    {
      if (wrd(pri(Z7[P5]), ItmRng).indexOf("adj") > -1)
        B7 = Z7[P5];
    }
    if (isA7 && D5 == Sam) for (P5 = 1; P5 <= C7; P5++)
    {
      if (wrd(pri(Z7[P5]), ItmRng).indexOf("hth") > -1)
      {
        N5 = Sk1;
        B7 = Z7[P5];
      }
    }
    if (isA7 && N5 == 0 && L5 <= HrlRng)
      for (P5 = F7; P5 <= C7; P5++)
    {
      if (wrd(pri(Z7[P5]), ItmRng).indexOf("hrl") > -1)
      {
        N5 = Hrl;
        B7 = Z7[P5];
      }
    }
    isA5 &= N5 > 0;
    return isA5 |= isB5;
  }

  // Whether the viewer sees the target figure (or hex, when negative); keeps the nearest seen hex
  public boolean canSee(int viewer, int target)
  {
    A5 = viewer;
    B5 = target;
    if (B5 == 0 || (B5 > 0 && (B5 < figGrp || B5 >= figEnd
        || z1$[B5].charAt(0) == '$'))) return isA5 = false;
    if (B5 > 0)
    {
      mapFig(B5);
      System.arraycopy(Z7, 1, Z5, 1, F5 = E7);
    }
    else
    {
      F5 = 1;
      Z5[1] = -B5;
    }
    H5 = 0;
    G5 = 0;
    for (I5 = 100, J5 = 1; J5 <= F5; J5++)
    {
      D5 = arcPos(val(pri(Math.abs(A5)), FigSiz) >= 300 ? A8 : A5, Z5[J5]);
      E5 = G6;
      if ((D5 == Sam || (A5 > 0 ? D5 == Fro : isCmn(E5, 13)))
          && chkLos(C6, Z5[J5]))
      {
        H5++;
        if (losDst < I5)
        {
          I5 = losDst;
          G5 = Z5[J5];
          K5 = D5;
          L5 = E5;
        }
      }
    }
    if (isA5 = H5 > 0)
    {
      D5 = K5;
      E5 = L5;
    }
    return isA5;
  }

  // Whether the line of sight between two hexes is clear
  public boolean chkLos(int from, int to)
  {
    isA5 = true;
    losIni(from, to);
    while (losStp < losDst && (isA5 = (isHex(losHex(losStp)) || isA9)
        && (!cooOcc(losCoo, -1) || !wrd(Z6[1], FigCla).equals("Fea"))
        && (hexBlk != 1 || losAlt == losCoo) || losAlt != losCoo
        && ((!isA6 && hexBlk == 1) || (isA6 && hexBlk == 2))
        && (isHex(losAlt) || isA9)
        && (!cooOcc(losAlt, -1) || !wrd(Z6[1], FigCla).equals("Fea"))))
    {
      losStp++;
    }
    return isA5;
  }

  // Whether figures of the given kind are next to the figure (or hex, when negative); Z5 lists them
  public boolean isBy(int fig, int mode)
  {
    A5 = fig;
    B5 = mode;
    N5 = 0;
    M5 = 0;
    G5 = 0;
    E5 = 0;
    D5 = 0;
    C5 = 0;
    if (A5 > 0)
    {
      mapFig(A5);
      System.arraycopy(Z7, 1, Z5, Src, H5 = E7);
    }
    else
    {
      Z5[Src] = -A5;
      H5 = 1;
    }
    for (I5 = Src; I5 < Src + H5; I5++)
    {
      for (J5 = 0; J5 < 7; J5++)
      {
        if (cooOcc(wayHex(Z5[I5], J5), -1))
        {
          System.arraycopy(Z6, 1, Z5, Stk, K5 = B6);
          for (L5 = Stk; L5 < Stk + K5; L5++)
          {
            isB5 = false;
            if ((A5 < 0 || A5 != Z5[L5]) && isAni(Z5[L5])
                && isAre(Z5[L5]) && isUp(Z5[L5])
                && isOp(Z5[L5])
                && ((isB5 = isFoe(Z5[L5], A5 > 0 ? A5 : newSid))
                    && (B5 == Foe || B5 == -1)
                    || (!isB5 && B5 == Pty) || (B5 >= figGrp && B5 == Z5[L5])
                    || B5 == Any))
            {
              isA5 = false;
              for (F5 = Lis; F5 < Lis + C5; F5++) isA5 |= Z5[L5] == Z5[F5];
              if (((O5 = arcPos(Z5[L5], Z5[I5])) == Fro
                  || O5 == Sam || B5 != -1) && !isA5)
              {
                Z5[Lis + C5++] = (O5 == Sam ? -Z5[L5] : Z5[L5]);
                if (O5 == Fro) G5 += val(H6, FigSiz);
                if (A5 < 0 || arcPos(A5, C6) > D5)
                {
                  D5 = F6;
                  E5 = Z5[L5];
                  P5 = wayHex(Z5[I5], J5);
                }
              }
              if (A5 > 0 && isB5 && O5 > M5
                  && arcPos(A5, val(Z5[L5], FigCoo)) == Fro)
              {
                M5 = O5;
                N5 = Z5[L5];
              }
            }
          }
        }
      }
    }
    F5 = (C5 < 1 ? 100 : (D5 == Sam ? 0 : 1));
    // Nobody adjacent: look for the nearest matching figure instead
    if (C5 < 1) for (I5 = figGrp; I5 < figEnd; I5++)
    {
      if ((A5 < 0 || A5 != I5) && isAni(I5) && isAre(I5) && isUp(I5) && isOp(I5)
          && ((B5 >= figGrp && B5 == I5) || B5 == Any
              || (isA5 = isFoe(I5, A5 > 0 ? A5 : newSid)) && (B5 == Foe || B5 == -1)
              || (!isA5 && B5 == Pty)))
      {
        mapFig(I5);
        System.arraycopy(Z7, 1, Z5, Tgt, J5 = E7);
        for (H5 = Tgt; H5 < Tgt + J5; H5++)
        {
          K5 = A5 < 0 ? 0 : arcPos(A5, Z5[H5]);
          if ((L5 =
              (A5 < 0 ? hexDst(-A5, Z5[H5]) : D6)) < F5)
          {
            F5 = L5;
            E5 = I5;
            D5 = A5 < 0 ? 0 : arcPos(E5, C6);
            O5 = K5;
          }
        }
      }
    }
    for (H5 = 0, I5 = Lis; I5 < Lis + C5; I5++)
    {
      Z5[++H5] = Z5[I5];
    }
    H5 = M5;
    I5 = N5;
    J5 = O5;
    return isA5 = C5 > 0;
  }
 
 public int modIq(int par) {
  A5=par;
  if (z1$[par].charAt(0)=='$') { modIQ=-100; return -100; }
  B5=dig(pri(A5),FigAtr,MinIQ); C5=(wrd(pri(A5),FigTyp).equals("Dwarf")?1:0);
  modIQ=((isA5=modSt(A5)>1-C5)?dig(A5,FigChr,FigIQ):B5);
  if (isA5&&modST+C5<4) modIQ-=4-modST-C5;
  C5=dig(A5,FigChr,FigIqU)-dig(A5,FigHit,FigIUx);
  eq(A5$,cut(wrd(A5,FigNam))); elmNum=itmGrp;
  while (elmNum<itmEnd&&locItm(elmNum,"IqMod","fx")>0) {
   if (str(A5$).equals(wrd(elmNum,ItmOwn))) modIQ+=val(elmNum,ItmBon);
   elmNum++; }
  D5=dig(A5,FigChr,FigIqF)-(E5=dig(A5,FigHit,FigIFx));
  modIQ-=Math.max(0,E5-(wrd(pri(A5),FigTyp).equals("Halfling")?1:0));
  xsIQ=10*(C5=Math.max(0,C5))+(D5=Math.min(9,D5));
  return modIQ;
  } //modIq
 public void genBst(int par) {
  A5=par; B5=figPoo+rdm(-6);
  C5=dig(B5,FigAtr,AtrAd);
  D5=Z5[0]=dig(B5,FigAtr,MinST); E5=Z5[1]=dig(B5,FigAtr,MinDX);
  F5=Z5[2]=dig(B5,FigAtr,MinIQ);
  if (F5<7) { Z5[2]++;
   Z5[1]+=(isA5=wrd(B5,FigTyp).equals("Orc"))?1:0; Z5[0]+=isA5?1:0;
   C5-=(isA5?3:1); }
  G5=1; // spread the remaining points over the three abilities
  while (G5<=C5) {
   if ((H5=rdm(-2))==1&&E5<D5&&Z5[1]+1==Z5[0]) H5=0;
   if (H5==0&&D5<E5&&Z5[0]+1==Z5[1]) H5=1;
   if (H5==0&&((D5<F5&&Z5[0]+1==Z5[2])||Z5[1]>Z5[2]+2&&Z5[2]-F5<rdm(6)-4)) H5=2;
   if (H5==2&&C5==G5) H5=(D5>E5&&Z5[0]==Z5[1]+1||
    Z5[0]+2<Z5[1]&&(D5>F5||Z5[0]+1<Z5[2])?0:1);
   Z5[H5]++; G5++; } //while G5
  eq(A5$,""+(10000*(D5=Z5[0])+100*(E5=Z5[1])+(F5=Z5[2])));
  eq(A5$,cut(wrd(B5,FigTyp))+",Bst,@,101,3"+(val(B5,FigHiP)-1)+','+
   (B5<figPoo+6?1:val(B5,FigSiz)/100)+','+"358".charAt(A5-sidPoo)+"0,,"+
   wrd(A5,SidVal)+','+str(A5$)+",H00,0,mr");
  addFig(str(A5$));
  addItm(C5=A6,locItm(itmPoo,"Unarmed","wpn")); addItm(C5,locItm(itmPoo,"Dagger","wpn"));
  D5+=wrd(B5,FigTyp).equals("Orc")?1:0; // add weapon
  G5=H5=rdm(3)<2?hilCat:B9<3?hafCat:polCat;
  do if ((I5=val(++H5,ItmReq))<=D5&&
   (!wrd(H5,ItmFnc).startsWith("-3")||E5>13||wrd(G5,ItmFnc).startsWith("-3")))
   G5=H5;
  while (I5<15); addItm(C5,G5); J5=elmNum;
  isA5=wrd(G5,ItmRdy).equals("2hand"); H5=0; // missile
  if (wrd(G5,ItmRng).indexOf("hrl")<0) {
   H5=I5=mslCat;
   do if (val(++I5,ItmReq)<=D5) H5=I5; while (C9<15);
   addItm(C5,H5); K5=elmNum;
   if (isMsl(H5)&&locDuo(amoCat,ItmTyp,str(A8$),ItmNat,wrd(H5,ItmNat))>0) {
    addItm(C5,elmNum); addTo(elmNum,ItmBon,AmoLod);
  } }
  isB5=wrd(L5=H5>0&&rdm(6)<5?H5:G5,ItmRdy).equals("2hand");
  wrdIn(M5=(L5==H5?K5:J5),ItmLoc,(isB5?"2dhand":"1thand"));
  K5=0; I5=0;
  if (!isA5) { // off hand weapon or shield
   if (D5<12&&E5>11&&rdm(3)<3) {
    J5=hilCat-1; while (++J5<mslCat) if (wrd(J5,ItmRng).indexOf("ofh")>-1&&rdm(++K5)<2)
     I5=J5;
   } else if (isB5||rdm(2)<2)
    I5=locElm(shdCat,ItmTyp,(D5>=9&&E5>=12?"Lg Sh":"Sm Sh"));
   if (I5>0) { addItm(C5,I5); if (!isB5) wrdIn(elmNum,ItmLoc,"2dhand"); } }
  if (I5<itmPoo&&!isB5&&locDuo(itmGrp,ItmOwn,wrd(C5,FigNam),ItmCod,"Dagge")>0) {
   wrdIn(elmNum,ItmLoc,((J5=(isMsl(L5)?2:rdm(2)))<2?"1t":"2d")+"hand");
   if (J5<2) wrdIn(M5,ItmLoc,"2dhand"); }
  J5=rdm(3); if (J5<3&&has(C5,"Poker","wpn")&&locItm(polCat,"Picket","wpn")>0)
   addItm(C5,elmNum); K5=0; J5=0; // armour
  L5=E5-(wrd(G5,ItmFnc).startsWith("-3")?2:0)-
   (I5>0&&wrd(I5,ItmTyp).startsWith("Lg Sh")?1:0);
  if (D5<10||L5>10) {
   eq(B5$,(L5>13&&rdm(6)<4?"Chain":
   (L5>11&&rdm(6)<5?"Leath":((K5=rdm(2))<2?"Cloth":"Parti"))));
   if (K5<2) { J5=locElm(defItm,ItmTyp,str(B5$));
    K5=(K5<2?1:rdm(3)); L5=1;
    while (L5<=K5) { addItm(C5,J5); wrdIn(elmNum,ItmLoc,wrd(J5,ItmRdy)); L5++; } } }
  tlyIq(C5);
  } //genBst
 
 public void plcFig(int par) {
  A5=par;
  if (val(A5,FigCoo)<1) return;
  mapFig(A5); System.arraycopy(Z7,1,Z5,1,B5=E7);
  H5=val(B7,FigSiz); E5=dig(A5,FigOri,FigFac); C5=1;
  while (C5<=B5) { // for every hex of the figure
   if (isHex(Z5[C5])&&cooOcc(C9,-1)) {
    System.arraycopy(Z6,1,Z5,B5+1,F5=B6); D5=B5+1;
    while (D5<=B5+F5) { if (!isAni(Z5[D5])) shoFig(Z5[D5]); D5++; }
   }
   eq(A5$,cnvCoo(Z5[C5]));
   elmNum=itmGrp-1;
   while (++elmNum<itmEnd&&locElm(elmNum,ItmOwn,str(A5$))>0) shoItm(elmNum);
   G5=0; D5=B5+1;
   while (D5<=B5+F5) {
    if (A5!=Z5[D5]&&isAni(Z5[D5])&&isAcq(Z5[D5])) {
     if (isObs&&isSee&&dig(Z5[D5],FigOri,FigObs)<1) mrkHex(val(Z5[D5],FigCoo),3);
     shoFig(Z5[D5]);
     G5=(G5>=0&&H5>=val(G6,FigSiz)&&(H5>C9||E5==C6||E5==7-C6)?1:-1);
    }
    D5++;
   }
   if (G5>0) {
    eq(xsA,DmyFig$); wrdIn(xsA,FigAre,str(are$));
    valIn(xsA,FigCoo,Z5[C5]); digIn(xsA,FigOri,FigFac,(E5>4?3:E5+2)); shoFig(xsA);
   }
   C5++;
  }
  if (isObs&&isSee&&dig(A5,FigOri,FigObs)<1) mrkHex(val(A5,FigCoo),3);
  shoFig(A5);
  } //plcFig
 public boolean toOk(int par, int inArg, int inRow) {
  A5=par; B5=inArg; C5=inRow; F5=val(A5,FigCoo); G5=dig(A5,FigOri,FigFac); // save pos
  valIn(A5,FigCoo,B5); digIn(A5,FigOri,FigFac,C5); mapFig(A5); valIn(A5,FigCoo,0); digIn(A5,FigOri,FigFac,0);
  System.arraycopy(Z7,1,Z5,1,D5=E7); E5=1; // for every hex
  while (E5<=D5&&(isA5=(isB5=isHex(Z5[E5])||isA9)&&!cooOcc(Z5[E5],1)))
   E5++; valIn(A5,FigCoo,F5); digIn(A5,FigOri,FigFac,G5); return isA5; } //toOk
 public int vacSid() {
  A5=sidPoo; while (z1$[A5].charAt(0)!='$'&&locElm(figGrp,FigCtl,wrd(A5,SidVal))>0) A5++;
  B5=A5-sidPoo+1; if (isA5=z1$[A5].charAt(0)=='$')
   eq(A5,"Side"+B5+','+(sidCnt=B5)+','+"01"+','+'0');
  return A5; } //vacSid

 public void shoMap() {
  Graphics g=getGraphics();
  g.setColor(hue(MapBkg)); g.fillRect(mapLft,mapTop,mapWd,mapHt);
  g.setColor(hue(BdBdr)); g.drawRect(mapLft,mapTop,mapWd,mapHt);
  hexGrd(); eq(xsA,areNot$); A5=1;
  while (val(xsA,++A5)>100) {
   clrHex(-(B5=C9)); C5=1;
   while (C5<7) { if (isHex(wayHex(B5,C5))) clrHex(C9); C5++; }
  } hexLbl();
  A5=itmGrp; while (A5<itmEnd) { if (z1$[A5].charAt(0)=='@'&&isAre(A5)) shoItm(A5); A5++; }
  A5=figGrp; while (A5<figEnd) { if (isAre(A5)&&wrd(A5,FigCla).equals("Fea")) shoFig(A5); A5++; }
  } //shoMap
 public int pthHex(int inArg) {
  A5=inArg;
  B5=(A5<=(D5=hexDst(atPth,atHub))?atPth:
   (A5<=(E5=E9+hexDst(atHub,toHub))?atHub:toHub));
  C5=(A5<=D5?atHub:(A5<=E5?toHub:toPth));
  losIni(B5,C5);
  F5=(A5<=D5?0:(A5<=E5?D5:E5));
  G5=(isHex(losHex(A5-F5))&&!cooOcc(losCoo,1)&&
   (str(enFro$)).indexOf(","+losCoo+',')<0?losCoo:losAlt);
  return G5; } //pthHex
 public void shoFig(int par) {
  A6=par; isA6=isAni(A6)&&!isUp(A6); isB6=dig(A6,FigOri,FigPst)==Lyg;
  hexQtr(B6=val(A6,FigCoo),C6=dig(A6,FigOri,FigFac));
  eq(A6$,z1$[figShp+val(G6=pri(A6),FigShp)]);
  D6=dig(wrd(A6,FigHue),0);
  drw(0,0,""+D6+":["+str(A6$)+']');
  D6=hexCtr(B6); E6=D9;
  if (isAni(A6)) {
   if (isA6||isB6) {
    Graphics g=getGraphics(); g.setColor(hue(FigInd));
    g.drawLine(pgnX[0]+pgnX[3]>>1,pgnY[0]+pgnY[3]>>1,pgnX[1]+pgnX[2]>>1,pgnY[1]+pgnY[2]>>1);
    if (isA6) g.drawLine(pgnX[1],pgnY[1],pgnX[3],pgnY[3]);
    if (modST<(wrd(G6,FigTyp).equals("Dwarf")?0:1)) g.drawLine(pgnX[0],pgnY[0],pgnX[2],pgnY[2]);
   }
   if (!isB6) {
    eq(xsB,z1$[figFwd+val(G6,FigShp)].toString());
    if (dig(A6,FigMov,FigMp)>0&&B9>dig(A6,FigMov,FigMma)+1>>1) drw(0,0,"-1:["+wrd(xsB,1)+']'+hues[FigInd]+":]");
    if ((dig(A6,FigMov,FigDir)==-1||B9==19)) drw(0,0,"-1:["+wrd(xsB,2)+']'+hues[FigInd]+":]");
   }
   if (!isB6&&shdArc(A6)>0) {
    eq(xsB,z1$[figGua+val(G6,FigShp)].toString());
    F6=1; while (F6<3) { if (isCmn(B7,(F6==1?1:5))) drw(0,0,"-1:["+wrd(xsB,F6)+']'+hues[FigInd]+":]"); F6++; }
   }
  }
  eq(A6$,z1$[figShp+val(G6,FigShp)]);
  F6=dig(wrd(A6,FigHue),1);
  drw(0,0,"-1:["+str(A6$)+']'+F6+":]"); eq(A6$,z1$[figImg+val(A6,FigImg)]);
  qtrMul=16; drw(0,0,""+F6+":["+str(A6$)+']'); qtrMul=1;
  } //shoFig
 
 public boolean isOp(int inPar) {
  return !has(inPar,"Oop","fx")&&!has(A7,"Shk","fx");
  } //isOp
 public boolean isUp(int inPar) {
  return modSt(inPar)>=(wrd(pri(A6),FigTyp).equals("Dwarf")?1:2)&&!has(A6,"Swn","fx");
  } //isUp
 public int modSt(int par) {
  A6=par; if (z1$[par].charAt(0)=='$') { modST=-100; return -100; }
  modST=dig(A6,FigChr,FigST); modST-=(dig(A6,FigHit,FigPhy)+dig(A9$,1));
  eq(A6$,cut(wrd(A6,FigNam)));
  elmNum=itmGrp; while (elmNum<itmEnd&&locItm(elmNum,"StMod","fx")>0) {
   if (str(A6$).equals(wrd(elmNum,ItmOwn))) modST+=val(elmNum,ItmBon);
   elmNum++; } //while more fx
  return modST; } //modSt
 public void tlyIq(int idx) { A6=idx;
  if (wrd(pri(A6),FigTyp).equals("Halfling")) digIn(A6,FigChr,FigIqF,1);
  if (dig(A6,FigChr,FigIQ)>7) digIn(A6,FigChr,FigIqU,B9-7-dig(A6,FigChr,FigIqF));
  } //tlyIq
 
 public void bdSiz(boolean inUp) {
  this.isA6=inUp; dimMap();
  // set up fonts
  ltrPt=mapHt/16-1; ltr=new Font("SanSerif",0,ltrPt); typHt=ltrPt+1;
  ioHt=3*typHt;
  vuHt=mapHt; bdWd=vuWd=mapWd;
  bdHt=vuHt+ioHt+2; ioWd=bdWd;
  zonWd=ioWd/6;
  if (this.isA6) repaint();
  } //bdSiz
 public void shoBd() { Graphics g=getGraphics(); g.setColor(hue(BdBkg));
  g.fillRect(0,0,bdWd,bdHt); g.setColor(hue(BdBdr));
  g.drawRect(0,0,bdWd,bdHt); g.drawRect(0,vuHt,ioWd,ioHt+2);
  } //shoBd
 public void addFig(String s) {
  eq(xsA,s); if ((A6=locElm(figGrp,1,"$"))==0) { // reuse a free slot, else append
   if (figEnd>=itmGrp) return;
   A6=elmNum=figEnd++; } //new
  eq(A6$,wrd(xsA,FigCla)); B6="BA".indexOf(A6$.charAt(0));
  eq(A6$,cut(wrd(xsA,FigTyp))+','+str(A6$)+','
   +(wrd(xsA,FigAre).charAt(0)=='@'?str(are$):str(A9$))+','+wrd(xsA,FigCoo)
   +','+wrd(xsA,FigOri)+(B6>-1?'0':'1')
   +','+wrd(xsA,FigImg)+','+wrd(xsA,FigHue));
  eq(A6,A6$);
  if (B6<0) z1$[A6].append(',');
  else z1$[A6].append(','+(wrd(xsA,FigNam).length()>0?str(A9$):"B"+(++bstNam))
   +','+wrd(xsA,FigCtl)+str(A9$)
   +(B6>0?1:0)+"0"
   +",00000,"+wrd(xsA,FigRtg)+','+wrd(xsA,FigEp)+','+wrd(xsA,FigGen)
   +",000000,"+wrd(xsA,FigCoo)+",000000,05000,0,0000000,0,0,0,0");
  if (B6>=0) { C6=val(xsA,FigChr); digIn(A6,FigChr,FigST,C6/10000);
   digIn(A6,FigChr,FigDX,C6/100%100); digIn(A6,FigChr,FigIQ,C6%100);
   digIn(A6,FigRtg,FigGra,gra(A6)); }
  } //addFig
 public boolean isHth(int par) {
  if (cooOcc(par,3)&&B6>=2) {
   D6=0; E6=1;
   while (E6<=B6) {
    F6=1;
    while (F6<=B6) {
     if (E6!=F6&&(G6=sid(Z6[E6]))!=sid(Z6[F6])&&G6!=C7
      &&dig(Z6[E6],FigOri,FigPst)==dig(Z6[F6],FigOri,FigPst)&&!isCmn(B9,D6))
      D6=10*D6+B9;
     F6++;
    }
    E6++;
   }
   return D6>0;
  }
  return false;
  } //isHth



	public void makRdy(int m, int n) {
		this.A7 = m;
		this.B7 = n;
		eq(B7$, wrd(this.B7, ItmLoc));
		if (this.A7 <= 0) {
			return;
		}
		eq(C7$, cut(wrd(this.A7, FigNam)));
		if ((wrd(this.B7, ItmOwn)).equals(str(this.C7$)) == false) {
			wrdIn(this.B7, ItmOwn, str(this.C7$));
		}
		if ((cut(this.B7$)).equals(cut("2dhand"))) {
			eq(A7$, wrd(pri(this.B7), ItmCla).substring((this.A$ < 'a') ? 1 : 0));
			this.isA7 = ((wrd(this.B8, ItmRdy)).equals("2hand")) || ("shd,amr").indexOf(str(A7$)) > -1;
			eq(A7$, this.isA7 ? (str(A7$)).equals("amr") ? "body" : "back" : "belt");
			valIn(this.B7, ItmOpn, 0);
		} else if ((cut(this.B7$)).equals(cut("1thand"))) {
			eq(A7$, "2dhand");
			if (locDuo(this.itmGrp, ItmOwn, str(C7$), ItmLoc, "2dhand") > 0) {
				wrdIn(this.elmNum, ItmLoc, "1thand");
			}
		} else {
			if ((locDuo(this.itmGrp, ItmOwn, str(C7$), ItmLoc, "2dhand") > 0)
					&& (wrd(pri(this.C7 = this.elmNum), ItmRdy)).equals("2hand")
					&& (locDuo(this.itmGrp, ItmOwn, str(C7$), ItmLoc, "1thand") < 1)) {
				wrdIn(this.C7, ItmLoc, "1thand");
			}
			eq(A7$, "1thand");
			if (locDuo(this.itmGrp, ItmOwn, str(C7$), ItmLoc, "1thand") > 0) {
				eq(A7$, "2dhand");
				if (locDuo(this.itmGrp, ItmOwn, str(C7$), ItmLoc, "2dhand") > 0) {
					this.isA7 = ((wrd(pri(this.elmNum), ItmRdy)).equals("2hand")) || ("shd,amr")
							.indexOf(wrd(this.B8, ItmCla).substring((this.A$ < 'a') ? 1 : 0)) > -1;
					wrdIn(this.C7, ItmLoc, this.isA7 ? "back" : "belt");
				}
			}
		}
		wrdIn(this.B7, ItmLoc, str(A7$));

		if ((locDuo(this.itmGrp, ItmOwn, str(C7$), ItmLoc, "1thand") > 0)
				&& (wrd(pri(this.C7 = this.elmNum), ItmRdy)).equals("2hand")
				&& (locDuo(this.itmGrp, ItmOwn, str(C7$), ItmLoc, "2dhand") < 1)) {
			wrdIn(this.C7, ItmLoc, "2dhand");
		}
	}

	public void dimVu(int mapColWd, int mapRowHt, int maxMapHt, int maxMapWd) {
		this.mapColWd = mapColWd;
		this.mapRowHt = mapRowHt;
		this.A7 = maxMapHt;
		this.B7 = maxMapWd;
		this.hlfHexSid = 20;
		// shrink the hexes until the map fits the given size
		do {
			dimMap();
		} while (((this.mapHt > this.A7) || (this.mapWd > this.B7))
				&& (--this.hlfHexSid > 1));
		hexFit();
	}

	public boolean isRdy(int m) {
		this.A8 = m;
		if ((this.A8 >= this.itmGrp) && (this.A8 < this.itmEnd) && (this.z1$[(this.A8)].charAt(0) != '$')
				&& ((this.E8 = locElm(this.figGrp, FigNam, wrd(this.A8, ItmOwn))) >= 1)
				&& ((this.F8 = pri(this.A8)) >= 1)) {
			eq(B8$, wrd(this.F8, ItmRdy));
			eq(A8$, wrd(this.A8, ItmLoc));
			this.F8 = dig(A8$, 0);
			this.G8 = dig(B8$, 0);
			this.isB8 = ("nil,mem,self,mod,sta").indexOf(str(B8$)) < 0;
			if (this.isB8 && !(str(A8$)).equals(str(B8$))) {
				// a hand slot: check one- or two-handed use against the other hand
				if (this.isA8 = (str(B8$)).substring(1).equals("hand") && (str(A8$)).indexOf("hand") > -1) {
					this.isA8 = this.G8 == 1 || this.G8 == 2
							&& locDuo(this.itmGrp, ItmOwn, wrd(this.A8, ItmOwn), ItmLoc, this.F8 == 1 ? "2dhand" : "1thand") < 1;
				}
				return this.isA8;
			}
			return this.isA8 = true;
		}
		this.isB8 = false;
		this.isA8 = false;
		return false;
	}

	public void txt(String txtIn) {
		eq(this.lin$, txtIn);
		eq(this.inp$, this.lin$);
		this.argLg = this.lin$.length();
		this.txtTyp = dig(this.lin$, 0);
		this.B8 = dig(this.lin$, 1);
		this.C8 = dig(this.lin$, 2);
		Graphics g = this.getGraphics();
		this.txtX = (this.C8 - 1) * this.zonWd + this.bdrWd + 1;
		this.txtY = this.vuHt + (this.B8 * this.ioHt) / 3 - this.typHt / 4 + 1;
		if (this.B8 < 1) {
			this.txtY += this.vuLnY;
		}
		if (this.txtTyp == 0) {
			--this.txtX;
			this.txtY -= (this.typHt * 3) / 4;
			this.C8 = ((this.argLg > 3 ? this.typHt * dig(this.lin$, 3)
					: ((this.B8 < 1 ? this.vuHt : this.bdHt) - this.txtY))
					- 1);
			this.B8 = this.argLg > 4 ? this.zonWd * dig(this.lin$, 4) : this.ioWd - this.txtX;
			g.setColor(this.hue(BrfBkg));
			g.fillRect(this.txtX, this.txtY, this.B8, this.C8);
			return;
		}
		g.setColor(this.hue(BrfFgd));
		g.setFont(this.ltr);
		g.drawString(str(this.lin$).substring(txtCodLg), this.txtX, this.txtY);
		if (this.txtTyp == 5) {
			g.drawString(str(lin$).substring(txtCodLg), this.txtX + 1, this.txtY);
			this.txtTyp = 1;
		}
		this.isKey = false;
		if (this.txtTyp == 2) {
			this.key1$ = (this.key2$ = (this.key3$ = (this.key4$ = (this.key5$ = (this.key6$ = (this.key7$ = '0'))))));
			this.inpVal = 0;
		} else if (this.txtTyp > 2) {
			this.isLin = true;
		}
	}

	public boolean freHnd(int m) {
		this.A8 = m;
		this.B8 = 3;
		this.D8 = 0;
		this.C8 = 0;
		this.isA8 = false;
		eq(A8$, cut(wrd(this.A8, FigNam)));
		for (this.E8 = this.itmGrp; this.E8 < this.itmEnd; ++this.E8) {
			if ((wrd(this.E8, ItmOwn).equals(str(A8$)) == false) || (wrd(this.E8, ItmLoc).indexOf("hand") <= -1))
				continue;
			if ((this.str(this.A9$)).equals("1thand")) {
				this.C8 = this.E8;
			} else {
				this.D8 = this.E8;
			}
			this.isA8 = this.A9$.charAt(C9 - 1) == 's';
			if ((this.B8 = !this.isA8 && dig(this.A9$, 0) != this.B8 ? 3 - this.B9 : 0) < 1) {
				break;
			}
		}
		return this.B8 > 0;
	}

	public int itmCat(int m) {
		this.A8 = m;
		this.C8 = (this.B8 = 0);
		while ((this.A8 >= this.itmPoo) && (this.C8 == 0)) {
			if ((this.A8 == this.fxItm) || (this.A8 == this.defItm) || (this.A8 == this.wpnItm)
					|| (this.A8 == this.eqpItm) || (this.A8 == this.mscItm) || (this.A8 == this.splItm)
					|| (this.A8 == this.tlnItm)) {
				this.C8 = this.A8;
			}
			if ((this.B8 == 0) && ((this.A8 == this.amrCat) || (this.A8 == this.shdCat)
					|| (this.A8 == this.amoCat) || (this.A8 == this.mslCat) || (this.A8 == this.polCat)
					|| (this.A8 == this.hafCat) || (this.A8 == this.hilCat) || (this.A8 == this.unsCat))) {
				this.B8 = this.A8;
			}
			--this.A8;
		}
		return this.A8 = this.C8;
	}

	public int gra(int m) {
		this.C8 = pri(m);
		this.B8 = 0;
		if (!isAni(this.A8)) {
			return this.B8;
		}
		this.D8 = 0;
		while (this.D8 <= 2) {
			this.B8 += Math.max(0, dig(this.A8, FigChr, this.D8) - 6);
			++this.D8;
		}
		this.B8 += Math.max(0, dig(this.C8, FigAtr, BasMv) - 6);
		return this.B8;
	}

	public int pri(int m, String mode) {
		this.A8 = m;
		eq(this.B8$, mode);
		return this.B8 = (this.locItm(this.itmPoo, wrd(this.A8, ItmCod), str(this.B8$)) > 0)
				? this.elmNum
				: this.locItm(this.itmPoo, wrd(this.A8, ItmCod), "&" + this.B8$);
	}

	public int pri(int m) {
		this.A8 = m;
		return this.B8 = (this.A8 < this.itmGrp) ? this.locElm(this.figPoo, FigTyp, wrd(this.A8, FigTyp))
				: this.locItm(this.itmPoo, wrd(this.A8, ItmCod), wrd(this.A8, ItmCla).substring((this.A$ < 'a') ? 1 : 0));
	}

	public int locDuo(int m, int part, String key, int m3, String cat) {
		this.elmNum = m;
		this.D8 = m3;
		eq(B8$, cat);
		while (this.locElm(this.elmNum, part, key) > 0 && !wrd(this.elmNum, this.D8).startsWith(str(B8$))) {
			if (++this.elmNum > this.endElm) {
				this.elmNum = 0;
				return 0;
			}
		}
		return this.elmNum;
	}

	public int locItm(int m, String key, String type) {
		this.elmNum = m;
		this.C8 = this.elmNum < this.itmGrp ? ItmTyp : ItmCod;
		eq(B8$, type);
		while (this.locElm(this.elmNum, this.C8, key) > 0 && this.wrd(this.elmNum, ItmCla).indexOf(str(B8$)) <= -1) {
			if (this.elmNum >= this.itmGrp) {
				eq(C8$, wrd(this.elmNum, ItmCod));
				this.D8 = this.unsCat;
				while (this.D8 < this.amrCat) {
					if (wrd(this.D8, ItmTyp).startsWith(str(C8$)) && wrd(this.D8, ItmCla).equals("&" + B8$)) {
						return this.elmNum;
					}
					++this.D8;
				}
			}
			if (++this.elmNum > this.endElm) {
				this.elmNum = 0;
				return 0;
			}
		}
		return this.elmNum;
	}

	public int locElm(int m, int part, String key) {
		this.begElm = m;
		this.C8 = part;
		eq(this.A8$, key);
		if (!(this.isA8 = this.begElm > 0)) {
			this.begElm = -this.begElm;
		}
		this.elmNum = 0;
		this.endElm = this.begElm >= this.itmGrp ? this.itmEnd - 1
				: (this.begElm >= this.figGrp ? this.figEnd - 1
						: (this.begElm >= this.itmPoo ? this.figGrp - 1 : this.itmPoo - 1));
		this.isB8 = (this.endElm != this.figEnd - 1);
		for (this.B8 = this.begElm; this.B8 <= this.endElm; ++this.B8) {
			if (((this.isA8 || this.isAni(this.B8)) && ((this.isB8) || this.isAre(this.B8)))
					&& (this.wrd(this.B8, this.C8)).startsWith(str(this.A8$))) {
				this.elmNum = this.B8;
				break;
			}
		}
		return this.elmNum;
	}

	public int locDig(int m, int part, int part2, int value) {
		this.begElm = m;
		this.C8 = part;
		this.D8 = part2;
		this.E8 = value;
		if (!(this.isA8 = this.begElm > 0)) {
			this.begElm = -this.begElm;
		}
		this.elmNum = 0;
		this.endElm = this.begElm >= this.itmGrp ? this.itmEnd - 1
				: (this.begElm >= this.figGrp ? this.figEnd - 1
						: (this.begElm >= this.itmPoo ? this.figGrp - 1 : this.itmPoo - 1));
		this.isB8 = (this.endElm != this.figEnd - 1);
		for (this.B8 = this.begElm; this.B8 <= this.endElm; ++this.B8) {
			if (((this.isA8 || this.isAni(this.B8)) && ((this.isB8) || this.isAre(this.B8)))
					&& this.dig(this.B8, this.C8, this.D8) == this.E8) {
				this.elmNum = this.B8;
				break;
			}
		}
		return this.elmNum;
	}

	public void hexFit() {
		this.mapColWd = ((this.mapWd - this.hlfHexSid - 1) - this.minLftMar - (bdrWd << 1)) / this.hexWd;
		this.mapColWd = Math.min(this.mapColWd, this.areColWd);
		this.mapRowHt = ((this.mapHt - this.hlfHexHt - 1) - this.minTopMar - (bdrWd << 1)) / this.hexHt;
		this.eqRows = ((this.mapHt - this.minTopMar - (bdrWd << 1) - this.mapRowHt * this.hexHt) > this.hlfHexHt) ? -1
				: 0;
		this.topMapCol = Math.min(this.topMapCol, this.areColWd - this.mapColWd + 1);
		this.topMapCol = Math.max(this.topMapCol, 1);
		this.topMapRow = Math.min(this.topMapRow, this.areRowHt - this.mapRowHt + 1);
		this.topMapRow = Math.max(this.topMapRow, 1);
		this.mapLftMar = Math.max(this.minLftMar,
				((this.mapWd - (bdrWd << 1) - this.mapColWd * this.hexWd - this.hlfHexSid + 1) >> 1));
		this.mapTopMar = Math.max(this.minTopMar,
				((this.mapHt - (bdrWd << 1) - this.mapRowHt * this.hexHt + this.hlfHexHt * this.eqRows) >> 1));
		this.mapLftMar += this.hlfHexSid >> 2;
		this.mapTopMar += this.hlfHexSid >> 2;
	}

	public void hexGrd() {
		Graphics g = this.getGraphics();
		g.setColor(this.hue(MapFgd));
		this.A8 = this.mapColWd & 1;
		this.B8 = this.A8 | this.eqRows;
		this.C8 = this.mapRowHt + 1;
		this.H8 = this.hlfHexSid + this.mapLftMar + this.mapLft + this.bdrWd;
		this.I8 = this.mapTopMar + this.mapTop + this.bdrWd;
		this.J8 = 0;
		for (this.G8 = 1; this.G8 <= this.mapColWd; ++this.G8) {
			this.K8 = (this.J8 & this.hlfHexHt) + this.I8;
			this.L8 = this.G8 ^ this.mapColWd | this.B8;
			this.F8 = 1;
			while (this.F8 <= this.mapRowHt - (this.J8 & this.eqRows)) {
				this.M8 = this.K8 + this.hexHt;
				this.N8 = this.F8 ^ this.mapRowHt;
				if ((this.G8 == this.mapColWd) && (this.N8 | this.A8) > 0) {
					g.drawLine(this.H8 + this.hexWd, this.K8 + this.hlfHexHt, this.H8 + this.hexSid,
							this.M8);
				}
				this.O8 = this.H8 - this.hlfHexSid;
				this.P8 = this.K8 + this.hlfHexHt;
				if (this.G8 == 1) {
					g.drawLine(this.H8, this.M8, this.O8, this.P8);
				}
				if (this.F8 == this.C8) {
					this.K8 = this.M8;
				}
				g.drawLine(this.O8, this.P8, this.H8, this.K8);
				g.drawLine(this.H8, this.K8, this.O8 = this.H8 + this.hexSid, this.P8 = this.K8);
				this.K8 = this.M8 - this.hexHt;
				if ((this.L8 | this.N8) != 0) {
					g.drawLine(this.O8, this.P8, this.O8 + this.hlfHexSid, this.K8 + this.hlfHexHt);
				}
				if (this.N8 > 0) {
					this.K8 += this.hexHt;
				}
				++this.F8;
			}
			if (this.J8 == 0) {
				g.drawLine(this.H8, this.M8, this.O8, this.M8);
			}
			this.H8 += this.hexWd;
			// toggles between even and odd columns
			this.J8 ^= 0xFFFFFFFF;
		}
	}

	public void hexLbl() {
		Graphics g = this.getGraphics();
		g.setFont(lbl);
		g.setColor(hue(LblFgd));
		this.A8 = this.mapLft + this.bdrWd + this.mapLftMar + this.hlfHexSid;

		this.D8 = this.mapTop + this.mapTopMar;
		this.D8 -= this.hlfHexSid >> 2;
		for (this.F8 = 0; this.F8 <= this.mapColWd - 1; ++this.F8) {
			this.B8 = this.A8 + this.F8 * this.hexWd;
			this.C8 = this.D8 + (this.F8 & 1) * this.hlfHexHt;
			eq(this.A8$, "0" + (this.F8 + this.topMapCol));
			g.drawString(str(A8$).substring(A8$.length() - 2), this.B8, this.C8);
		}
		this.D8 = this.topMapCol & 1;
		this.A8 = this.mapTop + this.bdrWd + this.mapTopMar + this.hlfHexHt * (this.D8 + 1) - this.hlfHexHt / 4;
		this.D8 = (1 - this.D8) * this.eqRows;
		this.E8 = this.mapLft + Math.max(this.bdrWd + 1, this.mapLftMar - this.lblWd);
		this.E8 -= this.hlfHexSid >> 2;
		for (this.F8 = 0; this.F8 <= this.mapRowHt - 1 - this.D8; ++this.F8) {
			this.B8 = this.A8 + this.F8 * this.hexHt;
			eq(this.A8$, "0" + (this.F8 + this.topMapRow));
			g.drawString(str(A8$).substring(this.A8$.length() - 2), this.E8, this.B8);
		}
	}

	public void hexQtr(int m, int n) {
		this.A8 = n;
		this.drwArg[QtrCtr] = this.hexCtr(m);
		this.drwArg[12] = this.D9;
		this.B8 = 6 * (this.A8 - 1);
		// three coordinate pairs per quarter, offsets in half sides / half heights
		for (this.C8 = 0; this.C8 < 6; ++this.C8) {
			if ((this.C8 & 1) > 0) {
				this.D8 = this.drwArg[12];
				this.E8 = this.hlfHexHt;
			} else {
				this.D8 = this.drwArg[QtrCtr];
				this.E8 = this.hlfHexSid;
			}
			this.F8 = this.dig(QtrTbl$, this.B8 + this.C8);
			this.drwArg[QtrApx + this.C8] = this.F8 * this.E8 + this.D8;
		}
	}

	public void clrHex(int m) {
		this.reHex(Math.abs(m));
		this.isA8 = m > 0;
		Graphics g = this.getGraphics();
		g.setColor(this.hue(MapBkg));
		++this.pgnX[1];
		++this.pgnX[2];
		++this.pgnX[3];
		g.fillPolygon(this.pgnX, this.pgnY, this.vtxCnt);
		--this.pgnX[1];
		--this.pgnX[2];
		--this.pgnX[3];
		// With a non-positive m the outline keeps the fill colour, hue(MapBkg).
		if (this.isA8) {
			g.setColor(this.hue(MapFgd));
		}
		g.drawPolygon(this.pgnX, this.pgnY, this.vtxCnt);
	}

	public void reHex(int m) {
		this.A8 = this.hexCtr(m);
		this.B8 = this.D9;
		for (this.C8 = 0; this.C8 < 6; ++this.C8) {
			this.D8 = this.C8 % 3;
			this.E8 = this.D8 > 1 ? 0 : (this.C8 < 3) ? -1 : 1;
			this.pgnY[this.C8] = this.E8 * this.hlfHexHt + this.B8;
			if (this.D8 > 0) {
				this.E8 += (this.C8 < 3) ? 2 : -2;
			}
			this.pgnX[this.C8] = this.E8 * this.hlfHexSid + this.A8;
		}
		this.vtxCnt = 6;
	}

	public int facRot(int m, int n) {
		this.A8 = m;
		this.B8 = n;
		if (this.B8 == 0) {
			return this.C8 = 0;
		}
		this.D8 = SidCyc$.indexOf(this.dig(this.A8))
				+ SidCyc$.indexOf(this.dig(this.B8));
		if (this.D8 > 5) {
			this.D8 -= 6;
		}
		return this.C8 = this.dig(SidCyc$, this.D8);
	}

	public int facArc(int m, int n) {
		this.A8 = m;
		this.B8 = n;
		if (this.A8 == 3 || this.B8 == 0) {
			return this.C8 = this.B8;
		}
		this.C8 = 0;
		this.D8 = this.B8;
		this.E8 = 6 - SidCyc$.indexOf(this.dig(this.A8));
		while (this.D8 > 0) {
			this.F8 = this.D8 % 10;
			this.D8 /= 10;
			this.G8 = this.F8 == this.A8 ? 3
					: this.dig(SidCyc$, this.E8 + SidCyc$.indexOf(this.dig(this.F8)));
			this.C8 = 10 * this.C8 + this.G8;
		}
		eq(A8$, "" + this.C8);
		return this.C8;
	}

	public int objArc(int m, int n) {
		this.A8 = m;
		this.B8 = n;
		this.C8 = 0;
		if (!(this.isA8 = this.A8 > 0)) {
			this.A8 = -this.A8;
		}
		if (this.A8 == this.B8)
			return this.C8;
		this.D8 = this.losHex(this.losIni(this.A8, this.B8));
		if (this.isA8) {
			this.E8 = this.hexWay(this.A8, this.D8);
			if (!this.isVj)
				return this.C8 = this.E8;
		}
		if (this.isA9 && (this.F9 != 0) && (this.G9 <= 0)) {
			this.C8 = this.F9 < 0 ? 1 : 4;
		}
		if (this.I9 < 1) {
			this.C8 = 10 * this.C8 + (this.G9 < 0 ? 2 : 5);
		}
		if (this.isA9 && (this.F9 != 0) && (this.G9 >= 0)) {
			this.C8 = 10 * this.C8 + (this.F9 < 0 ? 3 : 6);
		}
		if (this.isA8) {
			this.C8 = 10 * this.E8 + (this.C8 < 3 ? 1 : (this.C8 & 1) > 0 ? this.C8 : this.C8 - 2);
		}
		return this.C8;
	}

	public StringBuffer seq(StringBuffer seqTxt) {
		eq(A8$, seqTxt);
		B8$.setLength(0);
		this.A8 = A8$.length();
		this.C8 = 0;
		this.B8 = 0;
		do {
			this.isA8 = false;
			for (this.D8 = 0; this.D8 < this.A8; ++this.D8) {
				if (this.dig(this.A8$, this.D8) == this.C8) {
					this.B8 += this.B9;
					B8$.append(this.dig(this.B9));
				} else {
					this.isA8 |= this.C8 < this.B9;
				}
			}
			++this.C8;
		} while (this.isA8);
		return B8$;
	}

  public String areOut(StringBuffer whatIsIt)
  {
    eq(xsA,whatIsIt);
    A8 = 0;
    while (!wrd(xsA,++A8).equals(str(are$))) {};
    B8 = begDiv;
    while (val(xsA,++A8) > -1) {};
    return z1$[xsA].toString().substring(B8,begDiv);
  }

  public int losOff(int stt,int org,int tgt)
  {
    A8 = stt;
    B8 = org;
    C8 = tgt;
    losIni(A8,B8);
    D8 = 100;
    for (E8 = 1;E8 < losDst && hexDst(C8,losHex(E8)) <= D8;E8++)
    {
      D8 = E9;
    };
    return D8;
  }

  public String cnvCoo(int coo)
  {
    A8 = coo;
    return "@" + str(are$) + dig(A8/100) + dig(A8%100);
  }

  public boolean isMsl(int x)
  {
    A8 = x;
    isA8 = (A8 >= itmPoo) && (B8 = wrd(A8,9).indexOf("msl")) > -1;
    if (isA8)
    {
      if ((C8 = str(A9$).indexOf('+',B8 += 4)) < 0)
                     C8 = A9$.length();
      eq(A8$,str(A9$).substring(B8,C8));
      D8 = (D8 = str(A9$).indexOf("rld")) > -1
                       ? 10*dig(A9$,D8 + 3) +
                                                dig(A9$,D8 + 4)
                       : Math.abs(0);
    };
    return isA8;
  }

  public void drw(int x,int y,String cmds)
  {
    F9 = x;
    G9 = y;
    Graphics g = this.getGraphics();
    A9 = cmds.length();
    B9 = 0;
    C9 = NumArg;
    while (B9 < A9)
    {
      A$ = cmds.charAt(B9);
      if (A$ < ':') // numeric argument
      {
        H9 = B9;
        while (cmds.charAt(++B9) < ':') {};
        drwArg[C9] = Integer.parseInt(cmds.substring(H9,B9));
        C9 = NumArg;
      }
      else
      {
        D9 = drwArg[NumArg];
        switch (A$)
        {
          case ';' : C9 = 2;  break;
          case ':' : if ((drwHue = D9) > -1) g.setColor(StdHue[drwHue]);
          break;
          case '?' : drwRot = D9;  break;

          case '[' :
            vtxCnt = 0;
            qtrLftGrd = qtrLftDiv >> 1;
            qtrRhtGrd = qtrRhtDiv >> 1;
            qtrLftRun = qtrMul*(drwArg[QtrLft] - drwArg[QtrApx]);
            qtrLftRis = qtrMul*(drwArg[8] - drwArg[6]);
            qtrRhtRun = qtrMul*(drwArg[QtrRht] - drwArg[QtrApx]);
            qtrRhtRis = qtrMul*(drwArg[10] - drwArg[6]);
            isQtr = true;
          break;

          case ']' :
            if (drwHue > -1)
                  if (isQtr) g.fillPolygon(pgnX,pgnY,vtxCnt);
              else g.drawPolygon(pgnX,pgnY,vtxCnt);
            isQtr = false;
          break;

          default :
            E9 = drwArg[2];
            if (isQtr) // quartered
            {
              D9 += qtrLftGrd;
              E9 += qtrRhtGrd;
              if (A$ != '^')
              {
                qtrLftGrd = D9;
                qtrRhtGrd = E9;
              };
              D9 -= qtrLftDiv >> 1;
              E9 -= qtrRhtDiv >> 1;
              H9 = D9*qtrLftRun/qtrLftDiv;
              I9 = D9*qtrLftRis/qtrLftDiv;
              D9 = drwArg[QtrCtr] + (E9*qtrRhtRun/qtrRhtDiv + H9)/qtrMul;
              E9 = drwArg[12] + (E9*qtrRhtRis/qtrRhtDiv + I9)/qtrMul;
              pgnX[vtxCnt] = D9;
              pgnY[vtxCnt] = E9;
              vtxCnt++;
            }
            else
            {
              if (drwRot > 0)
              {
                H9 = I9 = 1 - ((drwRot >> 1) << 1);
                if ((drwRot & 1) > 0)
                {
                  I9 = -I9;
                  J9 = D9;
                  D9 = E9;
                  E9 = J9;
                };
                D9 *= H9;
                E9 *= I9;
              };
              D9 += F9;
              E9 += G9;
              switch (A$)
              {
                case '@' : F9 = D9;
                           G9 = E9;  break;
                case '^' : if (drwHue > -1) g.drawLine(F9,G9,D9,E9);  break;
                case '_' : if (drwHue > -1) g.drawLine(F9,G9,D9,E9);
                           F9 = D9;
                           G9 = E9;  break;
              };
            }
        };
      B9++;
      }
    }
  }

  public int losIni(int org,int tgt)
  {
    losDst = hexDst(org,tgt);
    losTri = A9*E9 + (E9 >> 1);
    losRun = G9;
    losDrp = (B9 << 1) - (A9 & 1);
    losRis = (D9 << 1) - (losDrp + (C9 & 1));
    losRol = losRis > 0 ? 0 : E9 - 1;
    isVj = (F9 == 0 && (J9 & 1) < 1) || E9 == (J9 << 1);
    altStp = (!isVj || E9 <= 2) ? -1 : G9 < 0 ? 1 : E9 - 1;
    losStp = 1;
    return 1;
  }

  public int losHex(int hexNum)
  {
    losStp = hexNum;
    losAlt = ~losDst & 1;
    losCol = (losStp*losRun + losTri - losAlt)/losDst;
    losRow = losCol & 1;
    losRow += ((losStp*losRis - losRol - losAlt)/losDst + losDrp + 
                                                       (losRow ^ 1)) >> 1;
    losAlt = losCol*100 + losRow;
    losCol = (losStp*losRun + losTri)/losDst;
    losRow = losCol & 1;
    losRow += ((losStp*losRis - losRol)/losDst + losDrp + (losRow ^ 1)) >> 1;
    losCoo = losCol*100 + losRow;
    if (losStp == altStp)
    {
      losCoo = losAlt;
      losAlt = losCol*100 + losRow;
      losCol = losCoo/100;
      losRow = losCoo%100;
    };
    return losCoo;
  }

  public int hexDst(int org,int tgt)
  {
    A9 = org/100;
    B9 = org%100;
    C9 = tgt/100;
    D9 = tgt%100;
    F9 = D9 - B9;
    G9 = C9 - A9;
    J9 = Math.abs(G9);
    E9 = F9 < 0 ? A9 & 1 : F9 > 0 ? (A9 + 1) & 1 : 0;
    H9 = sgn(F9)*((J9 + E9) >> 1) + B9;
    isA9 = Math.abs(F9) >= Math.abs(H9 - B9);
    I9 = isA9 ? Math.abs(D9 - H9) : 0;
    return E9 = J9 + I9;
  }

  public int radIni(int center,int dist)
  {
    radCol = center/100;
    radRow = center%100;
    radDst = dist;
    radLft = radDst + ((radDst > 0) ? 1 : 0);
    radRgt = (radCnt = 6*radDst) - radLft;
    return radStp = radDst > 0 ? 1 : 0;
  }

  public int radHex(int hexNum)
  {
    radStp = hexNum;
    A9 = radCol - radDst + ((Math.max(radLft,Math.min(radStp,radRgt + 1)) -
                                        radLft + 1) >> 1);
    C9 = Math.abs(A9 - radCol);
    B9 = radRow - radDst + ((C9 + (A9 & 1)) >> 1) + (radStp > 0 && radStp <=
                  radLft ? radStp - 1 : radStp > radRgt ? radStp - 1 -
                  radRgt : ((radStp + radLft) & 1) < 1 ? (radDst << 1) - C9 : 0);
    return radCoo = A9*100 + B9;
  }

// map dimensions
  public void dimMap()
  {
    hexSid = hlfHexSid << 1;
    hexWd = hexSid + hlfHexSid;
    hlfHexHt = ((hexSid + 1)*100/hexAsp) >> 1;
    if (hlfHexSid == 2 || hlfHexSid == 3) hlfHexHt--;
    hexHt = hlfHexHt << 1;
    lblWd = lblPt = Math.max(5*hexHt/9,1);
    lbl = new Font("SanSerif",0,lblPt);
    minLftMar = 2 + lblWd;
    minTopMar = lblHt = lblPt - Math.max(1,lblPt/6);
    mapWd = 3*hlfHexSid*mapColWd + hlfHexSid + lblWd + 2*bdrWd + 3;
    A9 = (((hlfHexSid << 1) + 1)*100/hexAsp) >> 1;
    if (hlfHexSid == 2 || hlfHexSid == 3) A9--;
    mapHt = (A9 << 1)*mapRowHt + A9 + 1 + lblHt + 2*bdrWd;
    mapWd += hlfHexSid >> 1;
    mapHt += hlfHexSid >> 1;
  }

  public boolean isAcq(int x)
  {
    return dig(x,FigOri,FigObs) > 0 || !isObs || isSee;
  }

  public boolean isAni(int x)
  {
    A9 = x;
    B9 = A9 >= figGrp && A9 < figEnd && z1$[A9].charAt(0) != '$'
                  ? "BA".indexOf(wrd(A9,FigCla).charAt(0)) : -1;
    isA9 = B9 > -1;
    return isA9;
  }

  public boolean isAre(int x)
  {
    A9 = x;
    B9 = -1;
    return (isA9 = z1$[A9].charAt(0) != '$') &&
      (A9 >= itmGrp ? wrd(A9,ItmOwn).substring(1,3) : wrd(A9,FigAre)).equals(str(are$))
      && (B9 = A9 >= itmGrp ? 100*dig(A9$,3) + dig(A9$,4) : val(A9,FigCoo)) > 0;
  }

  public void digIn(int index,int slot,int digit,int value)
  {
    eq(B9$,z1$[A9 = index]); digIn(B9$,nthDiv(B9$,slot) + digit,value);
    eq(A9,B9$);
  }

  public void digIn(StringBuffer name,int index,int value)
  {
    name.setCharAt(D9 = index,dig(value));
  }

  // encodes a digit value as a char, skipping ',' for values below -3
  public char dig(int x)
  {
    E9 = x;
    return A$ = (char)((E9 < -3 ? E9 - 1 : E9) + Asc0);
  }

  public int dig(int x,int wordNum,int digit)
  {
    return wrd(x,wordNum).length() < digit + 1 ? -1 : dig(A9$,digit);
  }

  public int dig(StringBuffer name,int digit)
  {
    return dig(str(name),digit);
  }

  public int dig(String s,int digit)
  {
    eq(A9$,s);
    B9 = (A$ = A9$.charAt(A9 = digit)) - Asc0;
    return B9 = (B9 < -4) ? B9 + 1 : B9;
  }

  public void valIn(int index,int slot,int value)
    { wrdIn(index,slot,"" + (C9 = value));  }

  public void wrdIn(int index,int slot,String s)
  {
    eq(A9$,s);
    eq(B9$,z1$[A9 = index].toString());
    insStr(B9$,nthDiv(B9$,slot),endDiv,A9$);
    eq(A9,B9$);
  }

  public int val(int index,int slot)
  {
    eq(B9$,z1$[A9 = index].toString());
    return val(B9$,slot);
  }

  public int val(StringBuffer name,int slot)
  {
    wrd(name,slot);
    return C9 = "+-0123456789".indexOf(A$) < 0 ? 0 :
                          Integer.parseInt(str(A9$).substring(A$ == '+' ? 1 : 0));
  }

  public String wrd(int index,int slot)
  {
    eq(B9$,z1$[A9 = index].toString());
    return wrd(B9$,slot);
  }

  public String wrd(StringBuffer name,int slot)
  {
    eq(A9$,str(name).substring(nthDiv(name,slot),endDiv));
    A$ = C9 > 0 ? A9$.charAt(0) : ',';
    return str(A9$);
  }

  public int nthDiv(StringBuffer name,int slot)
  {
    begDiv = 0;
    for (B9 = slot,C9 = B9;C9 > 0;C9--)
    {
      endDiv = str(name).indexOf(',',begDiv);
      if (C9 > 1 && endDiv != -1) begDiv = endDiv + 1;
    };
    if (endDiv == -1) endDiv = name.length();
    C9 = endDiv - begDiv;
    return begDiv;
  }

  public boolean isHex(int coo)
  {
    A9 = coo/100;
    B9 = coo%100;
    C9 = coo;
    isA9 = A9 >= 1 && A9 <= areColWd && B9 >= 1 && B9 <= areRowHt
                         && str(areNot$).indexOf("," + C9 + ',') < 0;
    D9 = A9 - topMapCol + 1;
    E9 = B9 - topMapRow + 1;
    F9 = topMapCol & 1;
    G9 = A9 & 1;
    return isB9 = isA9 && D9 > 0 && D9 <= mapColWd
      && (E9 > 1 && E9 < mapRowHt || (E9 == 1 && (F9 > 0 || F9 == G9))
      || (E9 == mapRowHt && (F9 < 1 || (F9 == G9) || eqRows < 0))
      || (E9 == mapRowHt + 1 && F9 < 1 && G9 > 0 && eqRows < 0));
  }

  public int wayHex(int coo,int way)
  {
    A9 = coo/100;
    B9 = coo%100;
    C9 = way;
    if (C9 < 1)
    {
      return F9 = A9*100 + B9;
    }
    else
    {
      D9 = A9 + (C9 < 3 ? -1 : C9 > 4 ? 1 : 0);
      F9 = (C9 - 1) & 1;
      G9 = A9 & 1;
      E9 = B9 + F9 - G9;
      if (C9 - G9 == 3) E9 += (F9 << 1) - 1;
      return F9 = D9*100 + E9;
    }
  }

  public int hexWay(int org,int tgt)
  {
    A9 = org/100;
    B9 = org%100;
    C9 = tgt/100;
    D9 = tgt%100;
    return E9 = 7 + ((C9 - A9) << 2) + (D9 - B9) + (A9 & 1) >> 1;
  }

  public int hexCtr(int coo)
  {
    A9 = coo/100;
    B9 = coo%100;
    F9 = B9 - topMapRow;
    G9 = (topMapCol & 1) > 0 ? (A9 + 1) & 1 : -(A9 & 1);
    D9 = mapTopMar + mapTop + bdrWd + F9*hexHt + G9*hlfHexHt + hlfHexHt;
    E9 = A9 - topMapCol;
    return C9 = mapLftMar + mapLft + bdrWd + E9*hexWd + hexSid;
  }

  public int rdm(int rangeExt)
  {
    isA9 = (A9 = rangeExt) < 0;
    if ((A9 = Math.abs(A9)) < (isA9 ? 1 : 2)) return B9 = A9;
    B9 = (int)(A9*Math.random());
    return isA9 ? B9 : ++B9;
  }

  public boolean isCmn(int x,int y)
  {
    for (A9 = x,B9 = y,C9 = A9;C9 > 0;C9 /= 10)
      for (D9 = B9,E9 = C9%10;D9 > 0;D9 /= 10)
         if (D9%10 == E9) return true;
    return false;
  }

  public int sgn(int x)
        { return B0 = (A0 = x) < 0 ? -1 : A0 > 0 ? 1 : 0; }

  Color hue(int code) { return StdHue[hues[code]]; }

  public String cut(StringBuffer name) { return cut(str(name)); }

  public String cut(String name) { return name.substring(0,Math.min(name.length(),5)); }

  public void insStr(StringBuffer name,int index,StringBuffer text)
  {
    insStr(name,index,index,text);
  }

  public void insStr(StringBuffer name,int index,String text)
  {
    insStr(name,index,index,text);
  }

  public String insStr(String name,int index,String text)
  {
    return index < name.length() ? name.substring(0,index) + text + 
                                   name.substring(index) : name + text;
  }

  public void insStr(StringBuffer name,int start,int end,StringBuffer text)
  {
    insStr(name,start,end,str(text));
  }

  public void insStr(StringBuffer name,int start,int end,String text)
  {
    eq(A0$,name);
    eq(name,str(A0$).substring(0,start) + text + str(A0$).substring(end));
  }

  public void eq(int x,StringBuffer s) { eq(x,str(s)); }

  public void eq(int x,String s) { z1$[x] = new StringBuffer(s); }

  public void eq(StringBuffer dest,StringBuffer src)
  {
    eq(dest,str(src));
  }

  public void eq(StringBuffer to,String s)
  {
    to.setLength(0);
    to.append(s);
  }

  public String str(StringBuffer s) { return s.toString(); }

// Initial records. '|' ends a record; '#' ends one and starts the next section of ini's list.
// Drawings are drw() polygon bodies in the hex quarter grid (front at E 0, centre 4;7), the first
// vertex relative to the centre, each later one to the one before.

  // Body per drawing offset (race word 7): 0 man-sized, 1 small. Vertices 0..3 are front-left,
  // front-right, back-right, back-left.
  static final String ShpDrw$ = "-4;-4_8;0_-1;10_-6;0_|-4;-2_8;0_-1;7_-6;0_";
  // Guard strips along the front-left and the front-right edge, per drawing offset.
  static final String GuaDrw$ = "-6;-1_3;-5_1;1_-3;5_,6;-1_-3;-5_-1;1_3;5_|"
    + "-5;-1_2;-4_1;1_-2;4_,5;-1_-2;-4_-1;1_2;4_";
  // Bar behind the body and chevron at the front, per drawing offset.
  static final String FwdDrw$ = "-3;6_6;0_0;1_-6;0_,-2;-5_2;-2_2;2_-2;-1_|"
    + "-2;5_4;0_0;1_-4;0_,-2;-4_2;-2_2;2_-2;-1_";
  // Images: 0 chest (Trove), 1 figure seen from above, head to the front.
  static final String ImgDrw$ = "-2;-1_1;-1_2;0_1;1_0;4_-4;0_|"
    + "-1;-6_2;0_0;2_2;1_0;5_-1;0_0;-4_-1;0_0;4_1;4_-1;0_-1;-3_-1;3_-1;0_1;-4_0;-4_-1;0_0;4_-1;0_0;-5_2;-1_";
  // Races: name, size, ST DX IQ - - pool - MA, -, rise posture, start posture+1, drawing offset.
  // Each race has 32 points in ST, DX, IQ and pool as makFig counts them (Elf DX and Dwarf ST +2
  // for 2 pool), so every ST makFig offers leaves a DX range and an IQ of 7 or more.
  static final String FigPoo$ = "Human,100,8880080:,0,3,4,0|Elf,100,67900:0<,0,3,4,0|"
    + "Dwarf,100,86800:08,0,3,4,0|Halfling,100,4:800:0:,0,3,4,1|Orc,100,86600<0:,0,3,4,0|"
    + "Goblin,100,68600<0:,0,3,4,1";
  // Items: name, nature, type, hands/place, source, count, ST, condition, flags or DX-/MA- digits,
  // damage or Pr/Rt/Bl digits. Sections: talents, spells, misc, equipment, weapons (unarmed),
  // hilted, hafted, pole, missile, ammo, defence (Defend), shields, armour, effects.
  static final String ItmPoo$ = "(talents),-,hdr,nil,0,0,0,0,-,0#"
    + "(spells),-,hdr,nil,0,0,0,0,-,0#(misc),-,hdr,nil,0,0,0,0,-,0#"
    + "(equipment),-,hdr,nil,0,0,0,0,-,0#"
    + "Unarmed,-,wpn,self,1thand,0,0,0,adj+hth,+0-|Rock,crude,wpn,1hand,0,0,0,0,adj+hrl,+0-#"
    + "Dagger,-,wpn,1hand,0,0,5,0,adj+hrl+hth+ofh,+0-|Shortsword,-,wpn,1hand,0,0,8,0,adj+ofh,+1-|"
    + "Broadsword,-,wpn,1hand,0,0,11,0,adj,+2-|Greatsword,-,wpn,2hand,0,0,15,0,adj,+3-#"
    + "Cleaver,-,wpn,1hand,0,0,7,0,adj,+1-|Hatchet,-,wpn,1hand,0,0,8,0,adj+hrl,+1-|"
    + "Club,-,wpn,1hand,0,0,9,0,adj,+1-|Mace,-,wpn,1hand,0,0,11,0,adj,+2-|"
    + "Warhammer,-,wpn,1hand,0,0,13,0,adj,+2-|Battleaxe,-,wpn,2hand,0,0,15,0,adj,+3-#"
    + "Javelin,-,wpn,1hand,0,0,6,0,jab+hrl,+0-|Poker,-,wpn,1hand,0,0,8,0,jab,+1-|"
    + "Spear,-,wpn,1hand,0,0,9,0,jab+hrl,+1-|Picket,-,wpn,2hand,0,0,11,0,jb2,+2-|"
    + "Halberd,-,wpn,2hand,0,0,13,0,adj+jb2,+2-|Pike,-,wpn,2hand,0,0,15,0,jb2,+3-#"
    + "Blowgun,blw,wpn,2hand,0,0,3,0,msl:Dart+rld01,+0-|Sling,slg,wpn,1hand,0,0,6,0,msl:Stone+rld01,+0-|"
    + "Shortbow,bow,wpn,2hand,0,0,9,0,msl:Arrow+rld01,+1-|Crossbow,xbw,wpn,2hand,0,0,12,0,msl:Bolt+rld02,+2-|"
    + "Longbow,bow,wpn,2hand,0,0,15,0,msl:Arrow+rld01,+2-#"
    + "Dart,blw,amo,nil,0,0,0,0,-,+0-|Stone,slg,amo,nil,0,0,0,0,-,+0-|"
    + "Arrow,bow,amo,nil,0,0,0,0,-,+0-|Bolt,xbw,amo,nil,0,0,0,0,-,+0-#"
    + "Defend,-,opt,nil,0,0,0,0,0000,021#"
    + "Sm Shield,-,shd,1hand,0,0,0,0,0000,121|Lg Shield,-,shd,1hand,0,0,0,0,0100,232#"
    + "Cloth,-,amr,body,0,0,0,0,0000,100|Leather,-,amr,body,0,0,0,0,0101,210|"
    + "Partial,-,amr,body,0,0,0,0,0100,110|Chain,-,amr,body,0,0,0,0,0302,320#"
    + "DxMod,-,fx,mod,0,0,0,0,-,+0-|StMod,-,fx,mod,0,0,0,0,-,+0-|IqMod,-,fx,mod,0,0,0,0,-,+0-|"
    + "RdIcd,-,fx,sta,0,0,0,0,-,+0-|WpnPr,-,fx,sta,0,0,0,0,-,+0-|Unbal,-,fx,sta,0,0,0,0,-,+0-|"
    + "Oop,-,fx,sta,0,0,0,0,-,+0-|Shk,-,fx,sta,0,0,0,0,-,+0-|Swn,-,fx,sta,0,0,0,0,-,+0-";
  static final String Ini$ = ShpDrw$ + '#' + GuaDrw$ + '#' + FwdDrw$ + '#' + ImgDrw$ + '#'
    + FigPoo$ + '#' + ItmPoo$ + '#';

  void ini() {
    // All slots free; slot 0 is never a member of a section.
    for (a1= 0; a1<= arySiz; a1++) eq(a1,Fre$);
    // Two scratch records, the side slots and one free slot after them.
    xsA= 1; xsB= 2; sidPoo= 3;
    // Copy Ini$ from the slot after; Z5[n] is where section n starts.
    b1= sidPoo+SidMax+1; Z5[c1= 1]= b1; a1= 0;
    for (d1= 0; d1< Ini$.length(); d1++)
      if ((a$= Ini$.charAt(d1))=='|'|| a$=='#') {
        eq(b1++,Ini$.substring(a1,d1)); a1= d1+1;
        if (a$=='#') Z5[++c1]= b1; }
    figShp= Z5[1]; figGua= Z5[2]; figFwd= Z5[3]; figImg= Z5[4]; figPoo= Z5[5];
    itmPoo= tlnItm= Z5[6]; splItm= Z5[7]; mscItm= Z5[8]; eqpItm= Z5[9];
    wpnItm= unsCat= Z5[10]; hilCat= Z5[11]; hafCat= Z5[12]; polCat= Z5[13];
    mslCat= Z5[14]; amoCat= Z5[15]; defItm= Z5[16]; shdCat= Z5[17]; amrCat= Z5[18];
    fxItm= Z5[19]; figGrp= Z5[20];
    // The figure section starts with a free slot: with figEnd at figGrp, locElm would take the
    // prototype section (ending at figGrp-1 = figEnd-1) for the figure section and find nothing.
    figEnd= figGrp+1;
    // Figures only append, so they get a quarter of the rest; their items get the others.
    itmEnd= itmGrp= figGrp+(arySiz-figGrp>>2);
    // Areas: name, columns, rows / blocked hexes, each ended by -1.
    eq(wdHt$,"My,5,5,-1,Aa,16,10,-1"); eq(notHex$,"My,-1,Aa,-1");
    // Half side 5, 21 x 10 hexes: the board with its three text rows is 337 x 241, and its 11 pt
    // font keeps the longest prompt line inside 337 even in a wide sans serif.
    hlfHexSid= 5; areColWd= mapColWd= 21; areRowHt= mapRowHt= 10;
    bdSiz(false); hexFit();
  }

 public void addItm(int o, int p) {
  A7=o; B7=p; elmNum=0;
  // no base record, or no free slot and no room to append: nothing is made
  if (B7<itmPoo||B7>=figGrp||(H7=locElm(itmGrp,1,"$"))<1&&(H7=itmEnd<arySiz?itmEnd++:0)<1) return;
  eq(C7$,wrd(B7,ItmCla)); eq(D7$,wrd(B7,ItmRdy));
  // place: stowed as makRdy does, else as based
  eq(E7$,str(C7$).indexOf("amr")>-1?"body":
   str(D7$).equals("2hand")||str(C7$).indexOf("shd")>-1?"back":
   str(D7$).indexOf("hand")>-1?"belt":str(D7$));
  // owner is the figure's cut name, or "@"+area+col+row for a hex passed negated
  eq(H7,(A7<0?cnvCoo(-A7):cut(wrd(A7,FigNam)))+','+wrd(B7,ItmTyp)+','+str(C7$)+','+str(E7$)
   +",0,"+wrd(B7,ItmRep)+','+wrd(B7,ItmReq)+','+wrd(B7,ItmCnd));
  elmNum=H7;
  } //addItm
 public void addTo(int r, int w, int d) {
  A7=r; B7=w; C7=d; valIn(A7,B7,D7=val(A7,B7)+C7);
  } //addTo word: D7 new value
 public void addTo(int r, int w, int g, int d) {
  A7=r; B7=w; C7=g; D7=d; digIn(A7,B7,C7,E7=dig(A7,B7,C7)+D7);
  } //addTo digit: E7 new value
 public void givItm(int t, int i, int n) {
  A6=t; B6=i; C6=pri(B6);
  eq(A6$,A6<0?cnvCoo(-A6):cut(wrd(A6,FigNam)));
  // n>0 passes n units of an ammo stack; otherwise the whole item goes
  isB6=wrd(B6,ItmCla).indexOf("amo")>-1; F6=val(B6,ItmBon);
  E6=n>0&&isB6?Math.min(n,F6):F6;
  // ammo joins a stack of it the receiver holds already
  D6=isB6&&locDuo(itmGrp,ItmOwn,str(A6$),ItmCod,wrd(B6,ItmCod))>0&&elmNum!=B6
   &&wrd(elmNum,ItmCla).indexOf("amo")>-1?elmNum:0;
  if (D6>0) { addTo(D6,ItmBon,E6); addTo(B6,ItmBon,-E6); if (D7<1) eq(B6,"$"); }
  else if (E6<F6) { addTo(B6,ItmBon,-E6); addItm(A6,C6); valIn(D6=elmNum,ItmBon,E6); }
  else wrdIn(D6=B6,ItmOwn,str(A6$));
  // a figure readies what it receives for the hands
  if (A6>0&&wrd(C6,ItmRdy).indexOf("hand")>-1) {
   wrdIn(D6,ItmLoc,wrd(C6,ItmRdy).equals("2hand")||wrd(D6,ItmCla).indexOf("shd")>-1?"back":"belt");
   makRdy(A6,D6); }
  elmNum=D6;
  } //givItm
 public boolean takItm(int f, int i) {
  A6=f; B6=i; C6=pri(B6); D6=val(C6,ItmReq);
  // ST needed by the base record; an Orc may go one over, as genBst allows
  if (modSt(A6)+(wrd(pri(A6),FigTyp).equals("Orc")?1:0)>=D6) return true;
  eq(A6$,wrd(C6,ItmTyp)+" needs ST "+D6);
  return false;
  } //takItm
 public boolean has(int f, String key, String type) {
  A7=f; D7=E7=F7=0; eq(C7$,cut(wrd(A7,FigNam)));
  // key "^n" matches type inside word n of the base record, e.g. "^1","Shield"
  eq(D7$,key.startsWith("^")?"":key); eq(E7$,key.startsWith("^")?"":type);
  // ready ones to Z7[1..E7], the others to Z7[LasRdy+1..LasRdy+F7]
  for (H7=itmGrp; H7<itmEnd&&(H7=locItm(H7,str(D7$),str(E7$)))>0; H7++)
   if (z1$[H7].charAt(0)!='$'&&wrd(H7,ItmOwn).equals(str(C7$))
    &&(!key.startsWith("^")||wrd(pri(H7),dig(key,1)).indexOf(type)>-1))
    if (isRdy(H7)) { if (E7<LasRdy) Z7[++E7]=H7; }
    else if (F7<Z7Siz-LasRdy) Z7[LasRdy+ ++F7]=H7;
  elmNum=B7=D7=E7>0?Z7[1]:0;
  return E7>0;
  } //has ready
 public boolean hav(int f, String key, String type) {
  has(f,key,type); elmNum=B7=F7>0?Z7[LasRdy+1]:D7;
  return E7+F7>0;
  } //hav held
 public boolean cooItm(int c) {
  A7=c; B7=0; eq(C7$,cnvCoo(A7));
  // items lying in the hex: B7 of them in Z7[1..B7]
  for (H7=itmGrp; H7<itmEnd&&B7<Z7Siz&&(H7=locElm(H7,ItmOwn,str(C7$)))>0; H7++) Z7[++B7]=H7;
  return B7>0;
  } //cooItm
 public String figNam(int f) {
  // a negative target is a hex
  return f>0?wrd(f,FigNam):f<0?"hex "+(f>-1000?"0":"")+-f:"none";
  } //figNam
 public int sid(int f) {
  // side n is record sidPoo+n-1 (vacSid); 0 for features and free slots
  return isAni(f)?sidPoo+dig(f,FigCtl,FigOpr)-1:0;
  } //sid
 public boolean isFoe(int f, int o) {
  // o is a figure or a side record
  return isAni(f)&&sid(f)!=(o<figGrp?o:sid(o));
  } //isFoe
 public String dic(int n, String l) {
  // dieFac<0 gives faces 0..-dieFac-1, >0 faces 1..dieFac; a set dieFac serves one call
  eq(die$,""); while (die$.length()<n) die$.append(dig(rdm(dieFac)));
  dieFac=-6;
  return str(die$);
  } //dic
 public int modMa(int f) {
  A3=f; if (!isAni(A3)) return modMA=0;
  modMA=dig(pri(A3),FigAtr,BasMv);
  // less the MA penalty of worn armour and of ready shields
  if (has(A3,"","amr")&&dig(pri(D7),ItmRng,3)>0) modMA-=B9;
  if (has(A3,"","shd"))
   for (B6=1; B6<=E7; B6++) if (pri(Z7[B6],"shd")>0&&dig(B8,ItmRng,3)>0) modMA-=B9;
  return modMA=Math.max(0,modMA);
  } //modMa

  // f's hexes Z7[1..E7]: 1 its own hex, 2 the one behind, 3 and 4 rear right of 1 and 2 (RegFro$ order)
  // A7 = f, B7 = pri(f), D7 its facing
  public void mapFig(int f) {
    A7 = f;
    B7 = pri(A7);
    E7 = Math.max(1,Math.min(BigFig,(val(B7,FigSiz) + 99)/100));
    D7 = dig(A7,FigOri,FigFac);
    for (Z7[H7 = 1] = val(A7,FigCoo);++H7 <= E7;)
      Z7[H7] = wayHex(Z7[H7 > 3 ? 2 : 1],facRot(D7,H7 > 2 ? 6 : 4));
  }

  // Where hex c lies for figure f: Fro, Sde, Rea, or Sam when it is one of f's hexes. C6 = f's hex
  // nearest c, D6 their distance, B6 = c, G6 the arc of c seen from C6 (the sector code when f < 0),
  // H6 = pri(|f|). f's hexes are worked out in Z6, so Z7 and B7, D7 are kept
  public int arcPos(int f,int c) {
    A6 = f;
    B6 = c;
    H6 = pri(I6 = Math.abs(A6));
    E6 = Math.max(1,Math.min(BigFig,(val(H6,FigSiz) + 99)/100));
    J6 = dig(I6,FigOri,FigFac);
    for (Z6[K6 = 1] = val(I6,FigCoo);++K6 <= E6;)
      Z6[K6] = wayHex(Z6[K6 > 3 ? 2 : 1],facRot(J6,K6 > 2 ? 6 : 4));
    for (C6 = Z6[1],D6 = hexDst(C6,B6),K6 = 2;K6 <= E6;K6++)
      if (hexDst(Z6[K6],B6) < D6) {
        D6 = E9;
        C6 = Z6[K6];
      }
    if (D6 < 1) {
      G6 = 0;
      return F6 = Sam;
    }
    // Any front digit makes it front, else any side digit side
    G6 = facArc(J6,objArc(C6,B6));
    F6 = isCmn(G6,135) ? Fro : isCmn(G6,26) ? Sde : Rea;
    // A neighbour takes the grade letter of the RegFro$ walk round f's hexes, as macMov does
    if (D6 == 1) {
      eq(A6$,RegFro$);
      eq(A6$,wrd(A6$,E6));
      for (K6 = I6 = 0;K6 < A6$.length();K6++)
        if (A6$.charAt(K6) < '7') {
          L6 = SidCyc$.indexOf(A6$.charAt(K6));
          I6++;
        } else if (wayHex(Z6[I6],facRot(J6,dig(SidCyc$,L6++))) == B6) F6 = A6$.charAt(K6) - 96;
    }
    if (A6 < 0) G6 = facArc(J6,objArc(-C6,B6));
    return F6;
  }

  // Shields f holds in hand, Z7[1..E7]. C7 = B7 = arc the raised ones guard: 31 in the left hand, 35
  // in the right, 135 when covering (then G7 = 1); I7 = arc the lowered ones would guard.
  // Returns C7, or -1 with no shield
  public int shdArc(int f) {
    A7 = f;
    eq(C7$,cut(wrd(A7,FigNam)));
    F7 = wrd(A7,FigGen).indexOf('r') == 1 ? 1 : 0;
    B7 = C7 = E7 = G7 = I7 = 0;
    for (H7 = itmGrp;H7 < itmEnd;H7++) {
      if (E7 >= Z7Siz || !wrd(H7,ItmOwn).equals(str(C7$)) || wrd(H7,ItmCla).indexOf("shd") < 0
          || wrd(H7,ItmLoc).indexOf("hand") < 0) continue;
      Z7[++E7] = H7;
      if ((B7 = val(H7,ItmOpn)) == Cvr) G7 = 1;
      // The digits are added to those the other shield gave
      for (D7 = B7 == Cvr ? 135 : 30 + ((F7 > 0) != wrd(H7,ItmLoc).startsWith("1thand") ? 1 : 5);
           D7 > 0;D7 /= 10)
        if (B7 == Lwr) {
          if (!isCmn(D7%10,I7)) I7 = 10*I7 + D7%10;
        } else if (!isCmn(D7%10,C7)) C7 = 10*C7 + D7%10;
    }
    B7 = C7;
    return E7 < 1 ? -1 : C7;
  }

  // Ready weapons f holds in hand, Z7[1..C7]: an Unarmed one first, the real ones from F7 on.
  // B7 the main one (the 1thand one if any), D7 its prototype, A7$ its flags, isB7 a second real one.
  // True if f has a real weapon ready
  public boolean isArm(int f) {
    A7 = f;
    eq(C7$,cut(wrd(A7,FigNam)));
    B7 = C7 = 0;
    F7 = 1;
    for (H7 = itmGrp;H7 < itmEnd;H7++) {
      if (C7 >= Z7Siz || !wrd(H7,ItmOwn).equals(str(C7$)) || wrd(H7,ItmCla).indexOf("wpn") < 0
          || wrd(H7,ItmLoc).indexOf("hand") < 0 || !isRdy(H7)) continue;
      Z7[++C7] = H7;
      if (wrd(H7,ItmCod).startsWith("Unarm")) {
        Z7[C7] = Z7[F7];
        Z7[F7++] = H7;
      }
    }
    for (H7 = F7;H7 <= C7;H7++)
      if (H7 == F7 || wrd(Z7[H7],ItmLoc).startsWith("1t")) B7 = Z7[H7];
    if (B7 < 1 && C7 > 0) B7 = Z7[1];
    isB7 = C7 > F7;
    eq(A7$,(D7 = B7 > 0 ? pri(B7) : 0) > 0 ? wrd(D7,ItmRng) : "");
    return isA7 = F7 <= C7;
  }

  // Figures in hex c of this area, features first: B6 of them in Z6[1..B6]. Mode m: -1 or 1 any
  // (1: the hex is blocked), 2 foes of side newSid, 3 animate ones
  public boolean cooOcc(int c,int m) {
    A6 = c;
    C6 = m;
    B6 = 0;
    for (E6 = 0;E6 < 2;E6++)
      for (D6 = figGrp;D6 < figEnd && B6 < Z6Siz;D6++) {
        // isAre leaves the first hex in B9; the others lie at most BigFig/2 from it
        if (isAni(D6) != (E6 > 0) || !isAre(D6) || hexDst(B9,A6) > BigFig >> 1
            || (E6 < 1 ? C6 > 1 : C6 == 2 && !isFoe(D6,newSid))) continue;
        mapFig(D6);
        for (F6 = E7;F6 > 0 && Z7[F6] != A6;F6--);
        if (F6 > 0) Z6[++B6] = D6;
      }
    return isA6 = B6 > 0;
  }

  // mapFig(f) and f's RegFro$ entry B7$ of C7 chars; returns the hexes before f's front, comma
  // separated (none while f lies)
  public String mapFro(int f) {
    mapFig(f);
    eq(B7$,RegFro$);
    eq(B7$,wrd(B7$,E7));
    C7 = B7$.length();
    D7$.setLength(0);
    for (F7 = H7 = 0;H7 < C7;H7++)
      if (B7$.charAt(H7) < '7') {
        I7 = SidCyc$.indexOf(B7$.charAt(H7));
        F7++;
      } else {
        if (B7$.charAt(H7) == 'a' && dig(A7,FigOri,FigPst) > Lyg)
          D7$.append((D7$.length() > 0 ? "," : "") + wayHex(Z7[F7],facRot(D7,dig(SidCyc$,I7))));
        I7++;
      }
    return str(D7$);
  }

  // Puts f on hex t facing c, redrawn only where it may be seen
  public void movFig(int f,int t,int c) {
    clrFig(f);
    valIn(f,FigCoo,t);
    digIn(f,FigOri,FigFac,c);
    if (isAcq(f)) plcFig(f);
  }

  // Shortest walkable path for f from a to b, straight or through one hub, tried by growing length
  // G3 and hub distance I3. B3 = b, C3 = D3 = the hub, E3 = movCnt + hexes, Q3 = -hexes
  public boolean movPth(int a,int b,int f) {
    A3 = a;
    B3 = b;
    F3 = f;
    C3 = D3 = A3;
    E3 = movCnt;
    Q3 = 0;
    if (A3 == B3) return true;
    if (!(isHex(B3) || isA9) || cooOcc(B3,1)) return false;
    for (G3 = J3 = hexDst(A3,B3);G3 <= J3 << 1;G3++)
      for (I3 = 0;I3 < G3;I3++)
        for (K3 = radIni(A3,I3);K3 <= radCnt;K3++) {
          if (hexDst(H3 = radHex(K3),B3) != G3 - I3 || !(isHex(H3) || isA9)) continue;
          pthFac = dig(F3,FigOri,FigFac);
          pthStp = 0;
          pthDir = 0;
          // The last leg stops short of b, which was checked above
          if ((H3 == A3 || chkPth(A3,H3,F3)) && chkPth(H3,-B3,F3)) {
            C3 = D3 = H3;
            E3 = movCnt + G3;
            Q3 = -G3;
            return true;
          }
        }
    return false;
  }

  // Move type f must back off with after its step, D3 the first of the I3 foes it meets in
  // Z3[1..I3]: 10*Pus + Hth when the step took f into a foe's hex; after a plain step of f moving,
  // for the foes in the hexes before its front, Chg when its last two or more steps went straight
  // (isA3), Rus when it holds a raised shield, 10*Rus + Chg for both; 0 otherwise or once halted
  public int movQlf(int f) {
    A3 = f;
    D3 = E3 = I3 = 0;
    eq(A3$,dig(A3,FigMov,FigHlt) >= Hlt ? "" : movTyp%10 == Hth ? "" + val(A3,FigCoo)
        : movTyp == Stp && dig(A3,FigMov,FigHlt) > Mv0 ? mapFro(A3) : "");
    // Each hex of the list in turn; a slot past its end gives the last one again
    for (G3 = 1,K3 = -1;A3$.length() > 0 && (J3 = nthDiv(A3$,G3)) > K3;G3++,K3 = J3)
      if (cooOcc(val(A3$,G3),3))
        for (H3 = 1;H3 <= B6;H3++)
          if (I3 < Z3Siz && isFoe(Z6[H3],A3)) Z3[++I3] = Z6[H3];
    if (I3 > 0) {
      D3 = Z3[1];
      isA3 = dig(A3,FigMov,FigDir) > 1 && B9 < 19;
      E3 = movTyp%10 == Hth ? 10*Pus + Hth : shdArc(A3) > 0 ? (isA3 ? 10*Rus + Chg : Rus)
          : isA3 ? Chg : 0;
    }
    return E3;
  }

  // Whether fig, up and with no more than half its MA used, could dodge an attack of atk: Hurl or
  // Fire chosen, or a missile or hurling weapon ready
  public boolean canDdg(int fig,int atk) {
    A5 = fig;
    B5 = atk;
    return isUp(A5) && dig(A5,FigOri,FigPst) > Lyg && dig(A5,FigMov,FigMp) <= (dig(A5,FigMov,FigMma) + 1 >> 1)
        && ((C5 = dig(B5,FigAct,FigDo)) == Hrl || C5 == Fr1 || C5 == Fr2
            || isArm(B5) && (isMsl(D7) || str(A7$).indexOf("hrl") > -1));
  }

 // Resumes the routine that owns the deepest level still set; args of rol, rpt and chkPfl are
 // ignored on resume, since their x already holds their id.
 public void go() {
  if (x7>0) { if (x7==Rol) rol(0,0,0); else if (x7==Rpt) rpt(""); return; }
  if (x6>0) { if (x6==AtkVs) atkVs(); else if (x6==HitVs) hitVs(); return; }
  if (x5>0) { switch (x5) { case PikFig: pikFig(); break; case ChkPfl: chkPfl(0,0); break;
   case TryMov: tryMov(); } return; }
  if (x4>0) { switch (x4) { case PikAlt: pikAlt(); break; case RdyItm: rdyItm(); break;
   case BakOff: bakOff(); } return; }
  if (x3>0) { switch (x3) { case MacMov: macMov(); break; case UsrMov: usrMov(); break;
   case MacAct: macAct(); break; case UsrAct: usrAct(); break; case UseItm: useItm(); break;
   case BadUse: badUse(); break; case DoItm: doItm(); break; case DoWpn: doWpn(); break;
   case DoSpl: doSpl(); } return; }
  if (x2>0) { switch (x2) { case ChgBd: chgBd(); break; case MakFig: makFig(); break;
   case ChkIni: chkIni(); break; case ChkRea: chkRea(); break; case SidMov: sidMov(); break;
   case ProAct: proAct(); break; case PikAct: pikAct(); break; case ExeAct: exeAct(); break;
   case EndRnd: endRnd(); } return; }
  switch (x1) { case Sho4th: sho4th(); break; case UseOpt: useOpt(); break;
   case EncRev: encRev(); break; case OneRnd: oneRnd(); break; case EndGam: endGam(); }
  } //go
 // Steps the deepest routine back one step (to the one that drew its prompt) and resumes it.
 public void reTrd() {
  if (x7>0) y7-=y7>1?1:0;
  else if (x6>0) y6-=y6>1?1:0;
  else if (x5>0) y5-=y5>1?1:0;
  else if (x4>0) y4-=y4>1?1:0;
  else if (x3>0) y3-=y3>1?1:0;
  else if (x2>0) y2-=y2>1?1:0;
  else if (x1>0) y1-=y1>1?1:0;
  go();
  } //reTrd
 // Shows code+text as a prompt, one ','-separated part per key (empty parts skipped); the last
 // key or line goes to the caller untouched, its row cleared. c7$ text, g7/h7 current part.
 public void rpt(String s) {
  if (x7!=Rpt) y7=1;
  switch (y7) {
   case 1: x7=Rpt; eq(c7$,s); g7=txtCodLg;
    while (g7<c7$.length()&&c7$.charAt(g7)==Div$) g7++;
    y7++;
   case 2: y7++;
    if ((h7=str(c7$).indexOf(Div$,g7))<0) h7=c7$.length();
    txt("0"+c7$.substring(1,txtCodLg)+"1"); // clear the row for the part
    txt(c7$.substring(0,txtCodLg)+c7$.substring(g7,h7));
    return;
   case 3: g7=h7;
    while (g7<c7$.length()&&c7$.charAt(g7)==Div$) g7++;
    if (g7<c7$.length()) { y7--; rpt(""); return; }
    // txt writes lin$, so a typed line is kept behind the clearing code and put back
    eq(c7$,"0"+c7$.substring(1,txtCodLg)+"1"+lin$);
    txt(c7$.substring(0,txtCodLg+1)); eq(lin$,c7$.substring(txtCodLg+1));
    x7=0; go();
   default: return;
  }
  } //rpt
 // Rolls n dice 0..5, sorted ascending, shows them on row 2 till a key clears it. The target is
 // the caller's to compare (success iff d7<=target). a7$=b7$ digits, d7=j7 sum, e7 dice, f7 bonus
 // damage dice (n-1-sum, not below 0), isa7 false = auto miss (sum >= 5n-2, or all 5s below 3 dice).
 public void rol(int n, int target, int fig) {
  if (x7!=Rol) y7=1;
  switch (y7) {
   case 1: x7=Rol; a7$.setLength(0); d7=0;
    for (e7=0; e7<n; e7++) {
     b7=rdm(-6); c7=0;
     while (c7<e7&&a7$.charAt(c7)<=dig(b7)) c7++;
     a7$.insert(c7,dig(b7)); d7+=b7;
    }
    j7=d7; eq(b7$,a7$); f7=Math.max(0,n-1-d7);
    isa7=n<1||d7<(n>2?5*n-2:5*n); y7++;
   case 2: y7++;
    txt("02113"); txt("221roll "+str(a7$)+" ="+d7);
    return;
   case 3: txt("02113"); x7=0; go();
   default: return;
  }
  } //rol
 // Next figure after newFig matching name and mode (as locFig, cyclic), left in newFig and C3;
 // isNo1: no Adv figure is up in the area.
 public int nxtFig(StringBuffer name, int mode) {
  C3=newFig=locFig(name,mode);
  for (isNo1=true,F3=figGrp; isNo1&&F3<figEnd; F3++)
   isNo1=!(isAni(F3)&&isAre(F3)&&wrd(F3,FigCla).equals("Adv")&&isUp(F3));
  return C3;
  } //nxtFig
 // Undeclared up figure (19,0 = 0) in the area with the lowest modDx(fig,0) declares next (lower
 // index on ties): newFig and ordDX; 0 when all have declared.
 public int nxtOrd() {
  for (G3=0,F3=figGrp; F3<figEnd; F3++)
   if (isAni(F3)&&isAre(F3)&&dig(F3,FigAct,FigDic)==0&&isUp(F3)&&(modDx(F3,0)<ordDX||G3<1)) {
    G3=F3; ordDX=modDX; }
  return G3>0?newFig=G3:0;
  } //nxtOrd
 // Draws the figures of the area the player knows of.
 public void shoFrc() {
  for (J4=figGrp; J4<figEnd; J4++) if (isAni(J4)&&isAre(J4)&&isAcq(J4)) plcFig(J4);
  } //shoFrc
 // An item lying in a shown hex gets a small square below the hex centre.
 public void shoItm(int elm) {
  if (z1$[elm].charAt(0)!='@'||!isAre(elm)||!isHex(B9)) return;
  Graphics g=getGraphics(); g.setColor(hue(MapFgd));
  g.fillRect(hexCtr(C9)-(hlfHexSid>>2)-1,D9+(hlfHexHt>>1),(hlfHexSid>>1)+2,(hlfHexSid>>1)+2);
  } //shoItm
 // Player's view from figure |f| (f<0 once it moved: earlier sightings kept): the foes it observes
 // go to Z3[1..B3], then the area is redrawn so only figures the player knows of show.
 public void shoObs(int f) {
  B3=0;
  if (f!=0) { chkObs(f,f>0?0:1); System.arraycopy(Z4,1,Z3,1,B3=Math.min(B4,Z3Siz)); }
  shoMap(); shoFrc();
  } //shoObs
 // Legend of the move directions 1..6 (wayHex); * marks the way the mover faces.
 public void shoWay() {
  A3$.setLength(0); G3=dig(optSrc,FigOri,FigFac);
  for (F3=1; F3<7; F3++) A3$.append(F3+"ul dl up dn ur dr ".substring(3*F3-3,3*F3-1)+(F3==G3?"* ":" "));
  txt("124"+str(A3$).trim());
  } //shoWay
 // Outlines a shown hex three pixels deep in StdHue[color], inside what clrHex repaints.
 public void mrkHex(int coo, int color) {
  if (!isHex(coo)) return;
  reHex(coo); Graphics g=getGraphics(); g.setColor(StdHue[color]);
  for (F8=0; F8<3; F8++) {
   g.drawPolygon(pgnX,pgnY,vtxCnt);
   for (G8=0; G8<vtxCnt; G8++) { pgnX[G8]-=sgn(pgnX[G8]-A8); pgnY[G8]-=sgn(pgnY[G8]-B8); }
  }
  } //mrkHex
}

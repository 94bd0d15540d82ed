import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class fmnX0Ap extends Panel {
  static final int N = -1, O = 0, I = 1, X = 10, C = 100;
  /**
   * Asc0 is 48, so subtracting it from a digit character gives its value, as in '7' - Asc0 = 7.
   */
  static final int M = 1000, Asc0 = (int) '0';  

  int x1 = 1, x2, x3, x4, x5, x6, x7;
  int y1 = 1, y2, y3, y4, y5, y6, y7;

  static final int Sho4th = 1, UseOpt = 2, EncRev = 3, OneRnd = 4, EndGam = 5;

  static final int ChgBd = 1, MakFig = 2, ChkIni = 3, ChkRea = 4, SidMov = 5, ProAct = 6, PikAct = 7, ExeAct = 8, EndRnd = 9;
  
  static final int MacMov = 1, UsrMov = 2, MacAct = 3, UsrAct = 4, UseItm = 5, BadUse = 6, DoItm = 7, DoWpn = 8, DoSpl = 9;
  
  static final int PikAlt = 1, RdyItm = 2, BakOff = 3;
  
  static final int PikFig = 1, ChkPfl = 2, TryMov = 3;
  
  static final int AtkVs = 1, HitVs = 2;
  
  static final int Rol = 1, Rpt = 2;
  
// Colors.
  
  static final Color[] StdHue = {Color.black, Color.magenta, Color.red, Color.orange, Color.yellow, 
      Color.green, Color.cyan, Color.blue, Color.lightGray, Color.white};
  
  /**
   * Each position 1 to 10 belongs to the role constant of that value, BdBkg through FigInd, and
   * every value lies in 0 to 9, the valid indices of StdHue.
   */
  int [] hues = {0, 0, 3, 9, 0, 0, 0, 6, 7, 1, 2};
  
  static final int BdBkg = 1, BdBdr = 2, BrfFgd = 3, BrfBkg = 4, LblFgd = 5;
  static final int LblBkg = 6, MapBkg = 7, MapFgd = 8, HexCsr = 9, FigInd = 10;

  int newSid, sidCnt, newFig, optSrc, optTgt, optItm;
  int movSrc, movTgt, atkSrc, atkTgt, atkItm, atkAmo, itmPri;
  int tgtPos, tgtArc, srcPos, srcArc, optTyp, optDic;
  int movTyp, movFac, atkTyp, atkRng;

  static final int All = -1, Cre = 0, Adv = 1, Foe = 2, Pty = 3, Any = 4;
  static final int Sid = 5, Set = 10, Out = 20, Ega = -1;
  
  Font ltr, lbl;
  int ltrPt, lblPt, typHt, vuWd, vuHt, vuLnY;
  int bdWd, bdHt, ioWd, ioHt, zonWd, lblWd, lblHt;
  
  int bdrWd = 1, pflLft, pflTop, pflHt, pflWd;
  int mapWd, mapHt, mapTop, mapBtm;
  int mapLft, mapRht;
  int mapTopMar, mapLftMar, hlfHexSid, hlfHexHt;
  int hexSid, hexWd, hexHt, hexAsp = 57;
  static final int HexTicX = 19, HexTicY = 22;
  
  int minLftMar, minTopMar, topMapCol = 1, topMapRow = 1, mapColWd, mapRowHt;
  int areColWd, areRowHt, eqRows, losDst;
  
  int losStp, losRis, losRun, losDrp, losTri, losRol, losCol, losRow, losCoo, losAlt, altStp, SsStp;
  boolean isVj;
  int radCol, radRow, radCnt, radDst, radLft, radRgt, radStp, radCoo;
  int atPth, toPth, atHub, toHub, pthFac, pthStp, pthDir;
  int prjDst, prjMp, dieFac = -6;
  boolean isDon, isNo1;
  
  char a$, A$;
  boolean isa1, isa2, isb2, isa3, isb3, isc3, isa4;
  boolean isb4, isc4, isa5, isb5, isa6, isb6, isc6;
  boolean isa7, isb7, isA3, isB3, isC3, isA4, isB4;
  boolean isC4, isD4, isA5, isB5, isA6, isB6, isA7;
  boolean isB7, isA8, isB8, isA9, isB9;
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
  
  StringBuffer a1$ = new StringBuffer(), a2$ = new StringBuffer(), a3$ = new StringBuffer(), b3$ = new StringBuffer();
  StringBuffer a4$ = new StringBuffer(), b4$ = new StringBuffer(), c4$ = new StringBuffer();
  StringBuffer a5$ = new StringBuffer(), b5$ = new StringBuffer(), a6$ = new StringBuffer(), b6$ = new StringBuffer();
  StringBuffer c6$ = new StringBuffer(), a7$ = new StringBuffer(), b7$ = new StringBuffer(), c7$ = new StringBuffer();
  StringBuffer A3$ = new StringBuffer(), B3$ = new StringBuffer(), A4$ = new StringBuffer(), B4$ = new StringBuffer();
  StringBuffer A5$ = new StringBuffer(), B5$ = new StringBuffer();
  StringBuffer A6$ = new StringBuffer(), A7$ = new StringBuffer(), B7$ = new StringBuffer(), C7$ = new StringBuffer();
  StringBuffer D7$ = new StringBuffer(), E7$ = new StringBuffer(), A8$ = new StringBuffer(), B8$ = new StringBuffer();
  StringBuffer C8$ = new StringBuffer();
  StringBuffer A9$ = new StringBuffer(), B9$ = new StringBuffer(), A0$ = new StringBuffer(),
    inp$ = new StringBuffer(), die$ = new StringBuffer(), are$ = new StringBuffer(), wdHt$ = new StringBuffer(),
    notHex$ = new StringBuffer(), areNot$ = new StringBuffer(), areDta$ = new StringBuffer();

  static final int IniSid = 1;
                   
  StringBuffer enFro$ = new StringBuffer(), pthMov$ = new StringBuffer(), whyEnd$ = new StringBuffer();
  
  /**
   * Each table gets one slot more than its size, so index Siz itself is in range; with size 10 the
   * array holds indices 0 to 10.
   */
  int z2Siz = 10, z2[] = new int[z2Siz+I];
  int z3Siz = 10, z3[] = new int[z3Siz+I]; 
  int z4Siz = 10, z4[] = new int[z4Siz+I];
  int z5Siz = 10, z5[] = new int[z5Siz+I];
  int z6Siz = 10, z6[] = new int[z6Siz+I];
  int Z3Siz = 10, Z3[] = new int[Z3Siz+I];
  
  static final int BigFig = 4;
  
  int Z4Siz = 14, Z4[] = new int[Z4Siz+I];
  
  static final int Src = 1, Tgt = 5, Stk = 9, Lis = 19;
  
  int Z5Siz = 39, Z5[] = new int[Z5Siz+I];
  int Z6Siz = 10, Z6[] = new int[Z6Siz+I];
  static final int LasRdy = 5;
  int lasRdy = LasRdy;
               
  int Z7Siz = 10, Z7[] = new int[Z7Siz+I];
  static final int SidMax = 4, FigMax = 100;
  
  int begDiv, endDiv, begElm, endElm, elmNum, itmElm;
  
  int arySiz = 300;
  /**
   * This creates 301 null references and no StringBuffer objects, so each slot must be filled
   * before it is used.
   */
  StringBuffer [] z1$ = new StringBuffer[arySiz+I];
  
  static final String Fre$ = "$";
  /**
   * Fre$ and Fre0$ hold the same '$', once as a String and once as a char, so changing one without
   * the other makes them disagree.
   */
  static final char Fre0$ = '$', Div$ = ',';
  int xsA, xsB, sidPoo, figShp, figGua, figFwd, figImg, figPoo, itmPoo;
  int figGrp, figEnd, itmGrp, itmEnd;
  int tlnItm, splItm, mscItm, eqpItm, wpnItm, defItm, fxItm;
  int unsCat, hilCat, hafCat, polCat, mslCat, amoCat, shdCat, amrCat;
  
// "Side" state entries

  static final int SidId = 1, SidVal = 2, SidIni = 3, SidRea = 4; 
  
// "Figure" state entries

  static final int FigTyp = 1, FigSiz = 2, FigAtr = 3, FigAtk = 4, FigFro = 5, FigHiP = 6, FigShp = 7;
  /**
   * FigCla through FigImg reuse the values 2 to 6 already given to FigSiz through FigShp on the
   * line above, so a value alone does not say which of the two groups it came from.
   */
  static final int FigCla = 2, FigAre = 3, FigCoo = 4, FigOri = 5, FigImg = 6, FigHue = 7;
  static final int FigNam = 8, FigCtl = 9, FigChr = 10, FigRtg = 11, FigEp = 12;
  static final int FigGen = 13, FigHit = 14, FigOgn = 15, FigMov = 16, FigSta = 17;
  static final int FigSbj = 18, FigAct = 19, FigObj = 20, FigPrj = 21, FigItm = 22, FigPth = 23; 
                                                    
// "Item" state entries

  static final int ItmTyp = 1, ItmNat = 2, ItmCla = 3, ItmCnd = 8, ItmRdy = 4, ItmSrc = 5, ItmRep = 6, ItmReq = 7; 
  /**
   * ItmOwn, ItmCod, ItmLoc, ItmOpn, ItmBon and ItmId repeat values used by the names on the line
   * above, and ItmCnd sits at 8 out of order, so new entries must be checked against both lines.
   */
  static final int ItmRng = 9, ItmFnc = 10, ItmOwn = 1, ItmCod = 2, ItmLoc = 4, ItmOpn = 5, ItmBon = 6, ItmId = 7;

  /**
   * AtrAd works out to MinIQ + 3 = 5, and BasMv to AtrAd + 2 = 7, so changing MinIQ moves both.
   */
  static final int SidDie = 0, SidSeq = 1, MinST = 0, MinDX = 1, MinIQ = 2, AtrAd = MinIQ + 3;
  static final int BasMv = AtrAd + 2, FigFac = 0, FigPst = 1, FigObs = 2;  
  static final int FigSid = 0, FigOpr = 1, FigPla = 2, FigAly = 3;
  static final int FigST = 0, FigDX = 1, FigIQ = 2, FigIqU = 3, FigIqF = 4;
  static final int FigSpc = 0, FigLvl = 1, FigGra = 2;
  static final int FigSex = 0, FigHnd = 1, FigPhy = 0, FigExh = 1, FigDmg = 2, FigHea = 3;
  static final int FigIUx = 4, FigIFx = 5, FigMma = 0, FigStp = 1, FigMp = 2, FigDir = 3, FigHlt = 4;
  static final int FigEgd = 5;
  static final int FigSeq = 0, FigIs = 1, FigAs = 2, FigWas = 3, FigOf = 4;
  static final int FigDic = 0, FigDo = 1, FigSnc = 2, FigOn = 3, FigDid = 4, FigOff = 5, FigPro = 6;
  static final int ItmPrt = 0, ItmRtg = 1, ItmBlk = 2;

  static final int Mac = 0, Usr = 1, See = 0, Liv = 3;
  
  static final int Reg = 0, Hit = 1, Def = 2, Sav = 3;
  static final int Fro = 1, Sde = 2, Rea = 3, Sam = 4;
  static final int HasEmy = -10000, TagLg = 5, PivDir = 20;

  static final int Mv0 = 0, Mvd = 1, Mvg = 2, Hlt = 3, Lwr = -1, Odr = 0, Cvr = 1;
         
  static final int Opted = 1, Felled = 2, Sprawled = 3, Focused = 4, Moved = 5, Engaged = 6;
  static final int Clinched = 7, Dizzy = 1, Punchy = 2, Queasy = 3;

  /**
   * Mov through Fr2 must stay the unbroken run 1 to 12, because the n-th comma-separated name in
   * ActOpt$ belongs to code n.
   */
  static final int Mov = 1, Wch = 2, Rdy = 3, Dfd = 4; 
  static final int Sk1 = 5, Jab = 6, Hrl = 7, Fr1 = 8;
  static final int Use = 9, Ddg = 10, Sk2 = 11, Fr2 = 12;
  
// Action names, in the order of the action codes above.
  
  static final String ActOpt$ = "Move,Watch,Ready,Defend,Strike,Jab,Hurl,Fire,Use,Dodge,Strike2,Fire2";

  static final int Stand = 1, Aim = 2, Grapple = 3, Blunt = 4, Attack = 5;
  /**
   * Lyg through Ahg run 1 to 5, matching the five comma-separated words in Pst$ in the same order.
   */
  static final int Lyg = 1, Crg = 2, Stg = 3, Rrg = 4, Ahg = 5;
  static final String Pst$ = "ly,crouch,stand,rear,arch";
  /**
   * The five names in BakTyp$ read in the same order as Rtr through Hth, which run 1 to 5.
   */
  static final int Stp = 0, Rtr = 1, Chg = 2,Rus = 3;
  static final int Pus = 4, Hth = 5, DHh = 6, Dis = 7, Piv = 8;
  static final String BakTyp$ = "Force Retreat," + "Charge Move," + "Shield Rush," + "Push Back," + "Attempt HTH";

  static final String QtrTbl$ = ".0//11/1.020//1//111/11/1/20.02011//";
  static final String SidCyc$ = "312465312465";
  static final String RegFro$ = "5aaabcb,6baaab2ccc,5aaaa2bcc6cb,5aaaa2bb6bb4cc";
  static final String DmyFig$ = "Elf,Fea,,,331,0,90,Trove";  
  static final String Brk$ = "brk?";
  
  int trnCnt, rndCnt, seqCnt, yetPik, yetAct, bstNam, srcCoo, tgtCoo, atCoo, toCoo, movCnt, movPnt;
  int modST, modDX, modIQ, modMA, xsIQ, ordDX, dibDX, dibFig;
  int dibDic, lowHit, dmgDic, dmg5s, totBlk;
  boolean isQtr;
  int qtrLftDiv = 8, qtrRhtDiv = 14;
  int qtrLftGrd, qtrRhtGrd, qtrMul = 1;
  int drwHue, drwRot, vtxCnt, qtrFac;
  int qtrLftRis, qtrLftRun, qtrRhtRis, qtrRhtRun;
  int pgnSiz = 50, pgnX[] = new int[pgnSiz+I], pgnY[] = new int[pgnSiz+I];
  /**
   * The drawing indices step by two up to QtrCtr = 11; 13 slots leave index 12 in range as well.
   */
  int drwSiz = 12, drwArg[] = new int[drwSiz+I];

//  Drawing argument indices.

  static final int NumArg = 1, RefPt = 3, QtrApx = 5, QtrLft = 7, QtrRht = 9, QtrCtr = 11; 

  char key1$, key2$, key3$, key4$, key5$, key6$, key7$;
  
  boolean isKey, isLin;
  int   inpVal, txtX, txtY, txtTyp, argLg, txtCodLg = 3;
  StringBuffer lin$ = new StringBuffer();
  
  boolean isHid, isObs, isSee;
  int hexBlk = 0;
  boolean isDef, isDib;
  static final int MinHit = 2, AvgHit = 4, WpnIQ = 7, HrlRng = 10, MslRng = 30, HthRng = 3;
  static final int AmoLod = 12, DrwDur = 10, MovCyc = 3, OptDib = 9, AvgRld = 0, DdgOff = 0;

  public static void main(String[] args) {

    Frame frame = new Frame();
    
    frame.addWindowListener(new WindowAdapter(){
      // An AWT Frame ignores the close button unless a listener acts, so this exit is the only way
      // the window closes the program.
      public void windowClosing(WindowEvent e){
        System.exit(0);
      }
    });
   
    fmnX0Ap appWin = new fmnX0Ap();
    
    appWin.setSize(1000, 1000);
    // The frame's default BorderLayout places the panel in the center and stretches it to the
    // frame's content area, so the 1000 by 1000 size set above gives way once the frame is laid
    // out.
    frame.add(appWin);
    frame.pack();
    // This comes after pack, so it replaces whatever size pack worked out.
    frame.setSize(354, 302);
    frame.setResizable(true);
    frame.setVisible(true);      
 
  }  
}

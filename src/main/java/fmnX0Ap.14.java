import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

public class fmnX0Ap
  extends Panel
{
// map drawing vars
  static final Color StdHue[] = {Color.black,Color.magenta,Color.red,
    Color.orange,Color.yellow,Color.green,Color.cyan,Color.blue,
    Color.lightGray,Color.white};
  int hues[] = {0,0,3,9,0,0,0,6,7,1,2};
  Font lbl;
  int lblPt,lblWd,lblHt;
  int bdrWd = 1;
  int mapWd,mapHt;
  int mapTop,mapLft,mapTopMar,mapLftMar;
  int hlfHexSid,hlfHexHt,hexSid,hexWd,hexHt,hexAsp = 57;
  int minLftMar,minTopMar;
  int topMapCol = 1,topMapRow = 1,mapColWd,mapRowHt,areColWd,areRowHt,eqRows;

// complicated map display procedure vars
  int losDst,losStp,losRis,losRun,losDrp,losTri,losRol;
  int losCol,losRow,losCoo,losAlt,altStp;
  boolean isVj;
  int radCol,radRow,radCnt,radDst,radLft,radRgt,radStp,radCoo;
  char A$;
  boolean isA8,isA9,isB9;
  int A8,B8,C8,D8,E8,A9,B9,C9,D9,E9,F9,G9,H9,I9,J9,A0,B0;
  StringBuffer A8$ = new StringBuffer(),A9$ = new StringBuffer();
  StringBuffer B9$ = new StringBuffer(),A0$ = new StringBuffer();
  StringBuffer are$ = new StringBuffer();
  StringBuffer areNot$ = new StringBuffer();
  int begDiv,endDiv;
  StringBuffer[] z1$ = new StringBuffer[arySiz + 1];
  int xsA,itmPoo,figGrp,figEnd,itmGrp;
  boolean isQtr;
  int qtrLftDiv = 8,qtrRhtDiv = 14,qtrLftGrd,qtrRhtGrd,qtrMul = 1;
  int drwHue,drwRot,vtxCnt,qtrLftRis,qtrLftRun,qtrRhtRis,qtrRhtRun;
  int[] pgnX = new int[pgnSiz + 1],pgnY = new int[pgnSiz + 1];
  int[] drwArg = new int[drwSiz + 1];
  boolean isObs,isSee;

  /**
   * Overwrites record xsA with whatIsIt, then returns the text from the word equal to are$ up to
   * the next word with a negative value.
   */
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
    // Walks the line while the hexes get no farther from tgt. Returns the closest distance
    // reached, or 100 when the line has no inner hexes.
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
      // Skips "msl" and the character after it. The payload runs to the next '+' or to the end of
      // the word.
      if ((C8 = str(A9$).indexOf('+',B8 += 4)) < 0)
                     C8 = A9$.length();
      eq(A8$,str(A9$).substring(B8,C8));
      // The two encoded digits after "rld", or 0 when there is no "rld".
      D8 = (D8 = str(A9$).indexOf("rld")) > -1
                       ? 10*dig(A9$,D8 + 3) +
                                                dig(A9$,D8 + 4)
                       : Math.abs(0);
    };
    return isA8;
  }

  /**
   * A number fills drwArg[1], or drwArg[2] after ';', and the letter after it acts on it. Every
   * number must be followed by a command character. Moves are relative to the pen at F9,G9. A
   * negative hue stops drawing, but the pen still moves.
   */
  public void drw(int x,int y,String cmds)
  {
    F9 = x;
    G9 = y;
    Graphics g = this.getGraphics();
    A9 = cmds.length();
    B9 = 0;
    C9 = 1;
    while (B9 < A9)
    {
      A$ = cmds.charAt(B9);
      if (A$ < ':') // numeric argument
      {
        H9 = B9;
        while (cmds.charAt(++B9) < ':') {};
        drwArg[C9] = Integer.parseInt(cmds.substring(H9,B9));
        C9 = 1;
      }
      else
      {
        D9 = drwArg[1];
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
            qtrLftRun = qtrMul*(drwArg[7] - drwArg[5]);
            qtrLftRis = qtrMul*(drwArg[8] - drwArg[6]);
            qtrRhtRun = qtrMul*(drwArg[9] - drwArg[5]);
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
            // Arguments are grid steps added to the previous vertex ('^' does not advance it).
            // They are mapped through two edge vectors from origin drwArg[11],drwArg[12], and
            // qtrMul scales them before dividing to keep precision.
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
              D9 = drwArg[11] + (E9*qtrRhtRun/qtrRhtDiv + H9)/qtrMul;
              E9 = drwArg[12] + (E9*qtrRhtRis/qtrRhtDiv + I9)/qtrMul;
              pgnX[vtxCnt] = D9;
              pgnY[vtxCnt] = E9;
              vtxCnt++;
            }
            else
            {
              if (drwRot > 0)
              {
                // drwRot 0..3 gives quarter turns: 1 maps (x,y) to (y,-x), 2 to (-x,-y) and 3 to
                // (-y,x).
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

  /**
   * Must run right after hexDst(org,tgt), because it reads the fields hexDst leaves behind. A9..D9
   * hold the two columns and rows, G9 the column change and E9 the distance. Coordinates here and
   * below are column*100 + row.
   */
  public int losIni(int org,int tgt)
  {
    losDst = hexDst(org,tgt);
    // Adds half the distance so that the division in losHex rounds to nearest. Example: 0305 to
    // 0705 gives distance 4 and losTri 14, so step 1 lands in column (4 + 14)/4 = 4.
    losTri = A9*E9 + (E9 >> 1);
    losRun = G9;
    // Rows are doubled and shifted by column parity, so a step between hex centres is a whole
    // number.
    losDrp = (B9 << 1) - (A9 & 1);
    losRis = (D9 << 1) - (losDrp + (C9 & 1));
    losRol = losRis > 0 ? 0 : E9 - 1;
    // A path that can pass exactly between two hexes gets an alternate hex. altStp names the step
    // whose primary and alternate are swapped, or is -1 when there is none.
    isVj = (F9 == 0 && (J9 & 1) < 1) || E9 == (J9 << 1);
    altStp = (!isVj || E9 <= 2) ? -1 : G9 < 0 ? 1 : E9 - 1;
    losStp = 1;
    return 1;
  }

  public int losHex(int hexNum)
  {
    losStp = hexNum;
    losAlt = ~losDst & 1;
    // losDst must be above zero, so origin and target must differ. losAlt first holds a one-step
    // rounding bias, nonzero only when the distance is even.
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
    // The parity of the origin column decides whether moving up or down gets the extra half row.
    // Example: 0101 to 0103 is 2, and 0101 to 0201 is 1.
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
    // Steps run 1..6*dist: down the left column, then the middle columns alternating top and
    // bottom, then the right column. Radius 1 around 0505 gives 0404, 0405, 0504, 0506, 0604,
    // 0605.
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
    // Equals hlfHexHt. Example: hlfHexSid 4 gives hexWd 12, hlfHexHt (900/57) >> 1 = 7 and hexHt
    // 14.
    A9 = (((hlfHexSid << 1) + 1)*100/hexAsp) >> 1;
    if (hlfHexSid == 2 || hlfHexSid == 3) A9--;
    mapHt = (A9 << 1)*mapRowHt + A9 + 1 + lblHt + 2*bdrWd;
    mapWd += hlfHexSid >> 1;
    mapHt += hlfHexSid >> 1;
  }

  public boolean isAcq(int x)
  {
    return dig(x,5,2) > 0 || !isObs || isSee;
  }

  public boolean isAni(int x)
  {
    A9 = x;
    B9 = A9 >= figGrp && A9 < figEnd && z1$[A9].charAt(0) != '$'
                  ? "BA".indexOf(wrd(A9,2).charAt(0)) : -1;
    isA9 = B9 > -1;
    return isA9;
  }

  public boolean isAre(int x)
  {
    A9 = x;
    B9 = -1;
    // Item records keep the area in chars 1-2 of word 1 and the column and row as encoded chars 3
    // and 4. Other records use words 3 and 4. B9 is left holding the coordinate.
    return (isA9 = z1$[A9].charAt(0) != '$') &&
      (A9 >= itmGrp ? wrd(A9,1).substring(1,3) : wrd(A9,3)).equals(str(are$))
      && (B9 = A9 >= itmGrp ? 100*dig(A9$,3) + dig(A9$,4) : val(A9,4)) > 0;
  }

  public void digIn(int index,int slot,int digit,int value)
  {
    // Overwrites one encoded char at offset digit inside word slot, so the record length is
    // unchanged.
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
    return A$ = (char)((E9 < -3 ? E9 - 1 : E9) + '0');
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
    // Inverse of dig(int), so '+' decodes as -4.
    B9 = (A$ = A9$.charAt(A9 = digit)) - 48;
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
    // An empty word reports ',', so val reads it as 0.
    A$ = C9 > 0 ? A9$.charAt(0) : ',';
    return str(A9$);
  }

  /**
   * Slots are 1-based comma-separated words, and a slot past the end yields the last word. Leaves
   * begDiv/endDiv around the word and its length in C9.
   */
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
    // A hex must also lie in the shown window. The first and last rows count only for columns
    // whose parity puts them inside.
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
      // Ways 1..6 follow the ring order: upper-left, lower-left, up, down, upper-right,
      // lower-right, and 0 returns coo. Odd columns sit half a hex higher, so way 1 from 0505 is
      // 0404.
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
    // The whole sum is shifted, since + binds tighter than >>. It is meaningful only for adjacent
    // hexes: 0505 to 0404 gives (7 - 4 - 1 + 1) >> 1 = 1.
    return E9 = 7 + ((C9 - A9) << 2) + (D9 - B9) + (A9 & 1) >> 1;
  }

  /**
   * Returns the x of the hex centre and leaves the y in D9 for the caller.
   */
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
    // Positive n gives 1..n and negative n gives 0..|n|-1. 0 gives 0 and 1 gives 1.
    isA9 = (A9 = rangeExt) < 0;
    if ((A9 = Math.abs(A9)) < (isA9 ? 1 : 2)) return B9 = A9;
    B9 = (int)(A9*Math.random());
    return isA9 ? B9 : ++B9;
  }

  public boolean isCmn(int x,int y)
  {
    // True when any decimal digit of x also occurs in y. Zero or negative inputs give false.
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

  /**
   * Stores a new buffer, so earlier references to the old one keep the old text.
   */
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
}

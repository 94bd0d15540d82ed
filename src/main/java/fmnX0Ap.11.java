import java.awt.Panel;

public class fmnX0Ap extends Panel {
  int[] hues =
      new int[] {0, 0, 3, 9, 0, 0, 0, 6, 7, 1, 2};
  int newSid;
  int newFig;
  // Line of sight stepping
  int losDst;
  int losStp;
  int losCoo;
  int losAlt;
  // Path walking
  int pthFac; // facing along the path
  int pthStp; // steps taken
  int pthDir; // turn direction
  boolean isA4, isB4, isC4, isD4;
  boolean isA5, isB5;
  boolean isA6, isA7, isA8, isA9;
  int A4, B4, C4, D4, E4, F4, G4, H4, I4, K4, L4, M4;
  int A5, B5, C5, D5, E5, F5, G5, H5, I5, J5, K5, L5, M5, N5, O5, P5, Q5;
  int B6, C6, D6, F6, G6, H6;
  int A7, B7, C7, D7, E7, F7, G7;
  int A8, B8;
  int B9, C9;
  StringBuffer A4$ = new StringBuffer();
  StringBuffer B4$ = new StringBuffer(); // summary of Dx modifiers
  StringBuffer A5$ = new StringBuffer();
  StringBuffer are$ = new StringBuffer();
  StringBuffer enFro$ = new StringBuffer();
  // Scratch lists of figures and hexes
  int[] Z4 = new int[Z4Siz + 1];
  int[] Z5 = new int[Z5Siz + 1];
  int[] Z6 = new int[Z6Siz + 1];
  int[] Z7 = new int[Z7Siz + 1];
  int elmNum;
  StringBuffer[] z1$ = new StringBuffer[arySiz + 1];
  int xsA;
  int figGrp, figEnd, itmGrp, itmEnd; // bounds of the figure and item groups
  int rndCnt;
  int modDX;
  int hexBlk = 0;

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
    modDX = dig(A4, 10, 1);
    B4$.setLength(0);
    F4 = 0;
    if (has(A4, "", "amr"))
    {
      modDX -= D4 = dig(C4 = pri(D7), 9, 1);
      if (wrd(C4, 1).startsWith("Parti") && E7 > 1) modDX -= ++D4;
      B4$.append("ar-" + D4 + ' ');
    }
    if (has(A4, "", "shd"))
    {
      for (C4 = 1; C4 <= E7; C4++)
      {
        if (pri(Z7[C4], "shd") > 0 && dig(B8, 9, 1) > 0)
        {
          modDX -= B9;
          B4$.append("sh-" + B9 + ' ');
        }
      }
    }
    eq(A4$, cut(wrd(A4, 8)));
    for (elmNum = itmGrp; elmNum < itmEnd && locItm(elmNum, "DxMod", "fx") > 0; elmNum++)
    {
      if (str(A4$).equals(wrd(elmNum, 1)))
      {
        modDX += C4 = val(elmNum, 6);
        B4$.append(wrd(elmNum, 4) + (C4 > 0 ? "+" : "") + C4 + ' ');
      }
    }
    H4 = dig(A4, 19, 1);
    I4 = H4 > 0 ? val(A4, 20) : 0;
    if (H4 < 1 && (H4 = dig(A4, 19, 6)) > 0) I4 = val(A4, 21);
    // A target of 1 stands for the figure's own pick: the stored target from digit 19 when set,
    // otherwise the figure from isBy or the nearest one seen by canSee. A target of 0 skips every
    // target modifier.
    C4 = B4 != 1 ? B4 : (H4 > 0 ? Math.max(0, I4) : (isBy(A4, 2)
        ? I5
        : Math.max(0, E5)));
    if (B4 != 0 && C4 > 0 && A4 != C4)
    {
      if (canHit(A4, C4))
      {
        F4 = H5;
        if (D5 == 4 || K5 == 3 || K5 == 2)
        {
          modDX += E4 = K5 == 3 ? 4 : 2;
          B4$.append("sd+" + E4 + ' ');
        }
        if (N5 == 7 || N5 == 8 || N5 == 12)
        {
          // The shift applies after the addition. Hurled (7) costs (L5+1)>>1 and others (L5+3)>>2,
          // so a range of 10 costs 5 when hurled and 3 otherwise.
          modDX -= D4 = L5 + (N5 == 7 ? 1 : 3)
              >> (N5 == 7 ? 1 : 2);
          B4$.append("rg-" + D4 + ' ');
          if (val(pri(C4), 2) < 100) ;
        }
      }
      if (dig(A4, 19, 3) == 2)
      {
        modDX += G4 = Math.min(2, rndCnt - dig(A4, 19, 2));
        B4$.append("ai+" + G4 + ' ');
      }
    }
    if (B4 < 0 || B4 > 1)
    {
      if (A4 == B4 && H4 == 3)
      {
        modDX += 4;
        B4$.append("ry+4 ");
      }
      if (H4 == 5 && !freHnd(A4) && isA8)
      {
        modDX--;
        B4$.append("hd-1 ");
      }
    }
    // The threshold is never below 8. A value of 12 gives 26/3 = 8 and 15 gives 32/3 = 10.
    G4 = Math.max(8, (2 * dig(A4, 10, 0) + 2) / 3);
    if (dig(A4, 14, 2) >= G4)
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
      if (isAni(C4) && isAre(C4)) digIn(C4, 5, 2, E4 == C4 ? 1 : 0);
    }
    B4 = 0;
    for (C4 = E4; C4 < E4 + 1; C4++)
    {
      if (isAni(C4) && isAre(C4) && sid(C4) == sid(E4) && isUp(C4))
      {
        for (D4 = figGrp; D4 < figEnd; D4++)
        {
          if (isAni(D4) && isAre(D4) && sid(D4) != sid(E4) && (isBy(E4, D4)
              || hexDst(val(E4, 15), val(D4, 15)) < 2 || canSee(A4, D4)
              || canSee(-E4, -val(D4, 15))))
            digIn(Z4[++B4] = D4, 5, 2, 1);
        }
      }
    }
  }

  // Next figure after newFig that matches the name and mode, wrapping once; 0 if none
  public int locFig(StringBuffer name, int mode)
  {
    eq(A4$, name);
    B4 = mode;
    // Modes 20 and up and modes 10 and up share the low digit, e.g. 24 gives 4 and 15 gives 5.
    // Modes 20 and up drop the isUp check, and modes 10 and up also need digit 19 below 10.
    F4 = B4 >= 20 ? B4 - 20 : (B4 >= 10 ? B4 - 10 : B4);
    // The search starts just after newFig, or at figGrp when newFig is outside the group. H4 marks
    // that start, so the second pass stops there and a third pass returns 0.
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
        isA4 = str(A4$).equals("All") || str(A4$).equals(wrd(D4, 3));
        if (isA4)
        {
          isB4 = B4 >= 20 || isUp(D4);
          if (B4 == 24 || (B4 == 4 && isB4)) break;
          if (isAni(D4) && ((F4 == 1 && B9 > 1)
              || (F4 == 0 && B9 < 2)
              || (F4 == 5 && sid(D4) != newSid))) isA4 = false;
          else isA4 = isB4 && (F4 < 2 || F4 == 4
              || (isFoe(D4, newSid) == (F4 & 1) < 1))
              && (B4 < 10 || dig(D4, 19, 0) < 10);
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
    // newSid is set to the figure's side for these calls and restored before returning.
    K4 = newSid;
    newSid = sid(A4);
    isB4 = false;
    G4 = 0;
    M4 = 0;
    B4 = 0;
    C4 = 0;
    L4 = dig(A4, 5, 1);
    if (isBy(A4, -1))
    {
      G4 = D5;
      for (D4 = 1; D4 <= C5; D4++)
      {
        E4 = Math.abs(Z5[D4]);
        isC4 = !hav(E4, "Unbal", "fx") && (L4 < 2
            || dig(E4, 5, 1) > 1);
        // A negative entry marks a figure from isBy with arc position 4.
        if ((isD4 = Z5[D4] < 0) || isC4)
        {
          B4 += val(pri(E4), 2);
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
    if (isB4 && isBy(A4, 3) && D5 == 4) for (F4 = 1; F4 < C5; F4++)
    {
      if (Z5[F4] < 0) E4 += val(pri(-Z5[F4]), 2);
    }
    isB4 = (D4 - E4) > 0;
    isA4 = B4 >= (F4 = val(pri(A4), 2));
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
    // This returns when none of the figure's hexes is on the map.
    if (E4 == F4)
    {
      return;
    }
    eq(xsA, "Elf,Fea,,,331,0,90,Trove");
    wrdIn(xsA, 3, str(are$));
    valIn(xsA, 4, val(A4, 4));
    // hues[7] is 6, so this stores 66.
    valIn(xsA, 7, 10 * hues[7] + hues[7]);
    for (B4 = 1; B4 < 4; B4++)
    {
      digIn(xsA, 5, 0, B4);
      shoFig(xsA);
    }
    if (E4 == 2) for (B4 = -1; B4 < 2; B4 += 2)
    {
      // The cycle string is doubled and searched from index 1, so both neighbours at index-1 and
      // index+1 always exist. 7 minus the digit found gives the direction from the first hex.
      if (isHex(wayHex(Z4[1], 7
          - dig("312465312465", "312465312465".indexOf("" + C4, 1) + B4))))
        Z4[++F4] = C9;
    }
    for (B4 = E4 + 1; B4 <= F4; B4++)
    {
      clrHex(Z4[B4]);
    }
    // The neighbours of a one-hex figure are added after the clearing, so they are only redrawn.
    if (E4 == 1) for (B4 = 1; B4 < 7; B4++)
    {
      if (isHex(wayHex(Z4[1], B4))) Z4[++F4] = C9;
    }
    // The figure's position is 0 while the hexes are redrawn and goes back to its first hex at the
    // end.
    valIn(A4, 4, 0);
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
      for (elmNum = itmGrp - 1; ++elmNum < itmEnd && locElm(elmNum, 1, str(A4$)) > 0;)
      {
        shoItm(elmNum);
      }
      // The last animate figure found in the hex is placed after the items, so it draws on top.
      if (G4 > 0) plcFig(G4);
    }
    valIn(A4, 4, Z4[1]);
  }

  // Whether the figure can move along the line between two hexes
  public boolean chkPth(int from, int to, int fig)
  {
    A4 = fig;
    isA4 = true;
    B4 = from;
    losIni(from, Math.abs(to));
    // A negative destination stops the walk one hex short of it.
    C4 = losDst + (to < 0 ? 0 : 1);
    D4 = 0;
    // Size in hundreds rounded up, so 250 gives 3. Larger figures may also move in direction 2.
    E4 = A4 < figGrp ? A4 : (val(pri(A4), 2) + 99) / 100;
    eq(A4$, E4 < 3 ? "531" : "5312");
    // Each step tries the hex on the line, then the alternate hex when the line runs between two.
    // enFro$ is searched for ",coord,".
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
      // After the first step, a turn away from the allowed arcs fails unless the figure is below
      // figGrp.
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
    // This relies on canSee having just set G5, D5 and I5. C5 keeps its nearest hex, then G5
    // becomes the range, which is 0 when D5 is 4.
    C5 = G5;
    G5 = D5 == 4 ? 0 : I5;
    H5 = val(B5, 4);
    mapFig(Math.abs(A5));
    M5 = Z7[1];
    isB5 = (I5 = dig(B5, 5, 1)) == 1 && G5 < 1;
    if (!isB5 && I5 == 1 && G5 < 3 && val(pri(A7), 2) > 100)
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
    if (!isB5 && D5 != 4)
    {
      K5 = 1;
      for (Q5 = 1; Q5 <= P5; Q5++)
      {
        if ((N5 = arcPos(B5, Z5[Q5])) > K5 && (O5 = G6) > 0
            && arcPos(A5, C6) == 1)
        {
          J5 = O5;
          K5 = N5;
          L5 = hexDst(M5 = Z5[Q5], H5 = B6);
        }
      }
    }
    else
    {
      K5 = 3;
    }
    // When no better attacker hex was found, the nearest hex from canSee is used.
    if ((O5 = J5) < 1)
    {
      H5 = C5;
      L5 = G5;
      K5 = arcPos(B5, Z5[1]);
      J5 = G6;
    }
    isA5 = D5 == 4 || shdArc(Math.abs(A5)) < 1
        || (G7 < 1 && (isCmn(E5, 3) || !isCmn(E5, C7)));
    eq(A5$, isArm(Math.abs(A5)) ? wrd(D7, 9) : "");
    // 6 thrust or grapple, 8 missile, 7 hurled, 5 adjacent, 0 none
    N5 = isA7 && D5 == 4 ? 6
        : (D5 != 4 && (L5 != 1 || str(A5$).indexOf("adj") <= -1))
            ? ((isA7 && L5 < 3
                && (str(A5$).indexOf("jab") > -1
                    || (str(A5$).indexOf("jb2") > -1
                        && (freHnd(A7) || isA8)))) ? 6
                : (isA7 && str(A5$).indexOf("msl") > -1
                    && L5 <= (wrd(D7, 1).equals("Blowgun") ? 10 : 30)) ? 8
                : (isA7 && str(A5$).indexOf("hrl") > -1 && L5 <= 10) ? 7
                : 0)
            : 5;
    if (isA7 && N5 == 5) for (P5 = F7; P5 <= C7; P5++)
    {
      if (wrd(pri(Z7[P5]), 9).indexOf("adj") > -1)
        B7 = Z7[P5];
    }
    if (isA7 && D5 == 4) for (P5 = 1; P5 <= C7; P5++)
    {
      if (wrd(pri(Z7[P5]), 9).indexOf("hth") > -1)
      {
        N5 = 5;
        B7 = Z7[P5];
      }
    }
    if (isA7 && N5 == 0 && L5 <= 10)
      for (P5 = F7; P5 <= C7; P5++)
    {
      if (wrd(pri(Z7[P5]), 9).indexOf("hrl") > -1)
      {
        N5 = 7;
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
    // Only a distance under 100 can become the nearest hex.
    for (I5 = 100, J5 = 1; J5 <= F5; J5++)
    {
      // A viewer of size 300 or more uses A8 instead.
      D5 = arcPos(val(pri(Math.abs(A5)), 2) >= 300 ? A8 : A5, Z5[J5]);
      E5 = G6;
      if ((D5 == 4 || (A5 > 0 ? D5 == 1 : isCmn(E5, 13)))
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
        && (!cooOcc(losCoo, -1) || !wrd(Z6[1], 2).equals("Fea"))
        && (hexBlk != 1 || losAlt == losCoo) || losAlt != losCoo
        && ((!isA6 && hexBlk == 1) || (isA6 && hexBlk == 2))
        && (isHex(losAlt) || isA9)
        && (!cooOcc(losAlt, -1) || !wrd(Z6[1], 2).equals("Fea"))))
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
      System.arraycopy(Z7, 1, Z5, 1, H5 = E7);
    }
    else
    {
      Z5[1] = -A5;
      H5 = 1;
    }
    // Z5 is reused as scratch: own hexes from 1, occupants of a neighbour from 9 and matches from
    // 19. The matches are moved to 1..C5 at the end.
    for (I5 = 1; I5 < 1 + H5; I5++)
    {
      for (J5 = 0; J5 < 7; J5++)
      {
        if (cooOcc(wayHex(Z5[I5], J5), -1))
        {
          System.arraycopy(Z6, 1, Z5, 9, K5 = B6);
          for (L5 = 9; L5 < 9 + K5; L5++)
          {
            isB5 = false;
            // Mode 2 or -1 wants foes, 3 wants non-foes, 4 wants anyone, and a figure number wants
            // only that figure. Mode -1 also needs arc position 1 or 4.
            if ((A5 < 0 || A5 != Z5[L5]) && isAni(Z5[L5])
                && isAre(Z5[L5]) && isUp(Z5[L5])
                && isOp(Z5[L5])
                && ((isB5 = isFoe(Z5[L5], A5 > 0 ? A5 : newSid))
                    && (B5 == 2 || B5 == -1)
                    || (!isB5 && B5 == 3) || (B5 >= figGrp && B5 == Z5[L5])
                    || B5 == 4))
            {
              isA5 = false;
              for (F5 = 19; F5 < 19 + C5; F5++) isA5 |= Z5[L5] == Z5[F5];
              if (((O5 = arcPos(Z5[L5], Z5[I5])) == 1
                  || O5 == 4 || B5 != -1) && !isA5)
              {
                Z5[19 + C5++] = (O5 == 4 ? -Z5[L5] : Z5[L5]);
                if (O5 == 1) G5 += val(H6, 2);
                if (A5 < 0 || arcPos(A5, C6) > D5)
                {
                  D5 = F6;
                  E5 = Z5[L5];
                  P5 = wayHex(Z5[I5], J5);
                }
              }
              if (A5 > 0 && isB5 && O5 > M5
                  && arcPos(A5, val(Z5[L5], 4)) == 1)
              {
                M5 = O5;
                N5 = Z5[L5];
              }
            }
          }
        }
      }
    }
    // F5 is 100 when nobody is adjacent, 0 when facing is 4 and 1 otherwise. The loop below can
    // lower it to the nearest distance.
    F5 = (C5 < 1 ? 100 : (D5 == 4 ? 0 : 1));
    // Nobody adjacent: look for the nearest matching figure instead
    if (C5 < 1) for (I5 = figGrp; I5 < figEnd; I5++)
    {
      if ((A5 < 0 || A5 != I5) && isAni(I5) && isAre(I5) && isUp(I5) && isOp(I5)
          && ((B5 >= figGrp && B5 == I5) || B5 == 4
              || (isA5 = isFoe(I5, A5 > 0 ? A5 : newSid)) && (B5 == 2 || B5 == -1)
              || (!isA5 && B5 == 3)))
      {
        mapFig(I5);
        System.arraycopy(Z7, 1, Z5, 5, J5 = E7);
        for (H5 = 5; H5 < 5 + J5; H5++)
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
    for (H5 = 0, I5 = 19; I5 < 19 + C5; I5++)
    {
      Z5[++H5] = Z5[I5];
    }
    H5 = M5;
    I5 = N5;
    J5 = O5;
    return isA5 = C5 > 0;
  }
}

import java.awt.Panel;

public class fmnX0Ap extends Panel {
  int x2;
  int y2;
  int newSid;
  int sidCnt;
  int newFig;
  int optSrc;
  int movSrc;
  int movTgt;
  int atkTgt;
  int atkItm;
  int tgtPos;
  int optDic;
  int movTyp;
  int atkTyp;
  int atkRng;
  int dieFac = -6;
  boolean isNo1;
  boolean isa2;
  boolean isb2;
  boolean isa3;
  int a2;
  int b2;
  int c2;
  int d2;
  int e2;
  int f2;
  int g2;
  int h2;
  int i2;
  int l3;
  int l5;
  int C3;
  int A4;
  int C4;
  int B5;
  int C5;
  int E5;
  int K5;
  int L5;
  int N5;
  int B7;
  int A8;
  int E8;
  int B9;
  int E9;
  StringBuffer A9$ = new StringBuffer();
  StringBuffer are$ = new StringBuffer();
  StringBuffer areDta$ = new StringBuffer();
  int[] z2 = new int[z2Siz + 1];
  int[] Z4 = new int[Z4Siz + 1];
  int[] Z5 = new int[Z5Siz + 1];
  int elmNum;
  int sidPoo;
  int itmPoo;
  int figGrp;
  int figEnd;
  int trnCnt;
  int rndCnt;
  int seqCnt;
  int modDX;
  int ordDX;
  int dibDX;
  int dibFig;
  int dibDic;
  char key2$;
  int inpVal;

  public void chkRea() {
    // x2 names the routine whose step counter y2 is live; if another routine set it last, this one
    // restarts at step 1.
    if (x2 != 4) y2 = 1;
    switch (y2) {
      case 1:
        // Claiming x2 lets a later call resume at y2 instead of restarting.
        x2 = 4;
        ++y2;
        //Fall through to Case 2.
      case 2:
        ++y2;
        txt("011");
        txt("115trn " + trnCnt + ", rnd " + rndCnt);
        for (a2 = sidPoo; a2 < sidPoo + sidCnt; ++a2) {
          valIn(a2, 4, b2 = 0);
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
        // Clearing x2 before go() makes the next call start again at step 1.
        x2 = 0;
        go();
        break;
      default:
        break;
    }
  }

  public void sidMov() {
    if (x2 != 5) y2 = 1;
    switch (y2) {
      case 1:
        x2 = 5;
        for (a2 = figGrp; a2 < figEnd; ++a2) {
          if (isAni(a2) && isAre(a2)) {
            digIn(a2, 17, 3, dig(a2, 17, 1));
            digIn(a2, 19, 4, dig(a2, 19, 1));
            digIn(a2, 17, 1, 0);
            digIn(a2, 19, 1, 0);
            if (dig(a2, 19, 0) >= 10) addTo(a2, 19, 0, -10);
            wrdIn(a2, 15, wrd(a2, 4));
            digIn(a2, 16, 4, 0);
            wrdIn(a2, 23, " ");
          }
        }
        ++y2;
        //Fall through to Case 2.
      case 2:
        movTyp = 1;
        //An engaged figure may first be backed off by a waiting figure that is bound to it.
        for (a2 = figGrp; a2 < figEnd; ++a2) {
          if (isAni(a2) && isAre(a2) && dig(a2, 5, 1) > 1 && isEgd(a2) && dig(a2, 16, 4) == 0) {
            c2 = 0;
            for (b2 = 1; b2 <= C4; ++b2) {
              if (wrd(Z4[b2], 20).equals("+" + a2) && dig(Z4[b2], 14, 2) < 1 && dig(Z4[b2], 16, 3) > -1
                  && B9 != 19 && dig(Z4[b2], 16, 4) == 0) {
                c2 = Z4[b2];
                break;
              }
            }
            if (c2 > 0) {
              movTgt = a2;
              movSrc = c2;
              optSrc = c2;
              // Marking the backing figure with 1 keeps it from matching the search above again;
              // y2 stays 2, so re-entry repeats this scan.
              digIn(c2, 16, 4, 1);
              bakOff();
              return;
            }
          }
        }
        for (a2 = figGrp; a2 < figEnd; ++a2) {
          if (isAni(a2) && isAre(a2)) {
            digIn(a2, 16, 4, 0);
            digIn(a2, 17, 0, 1);
            if (hav(a2, "DxMod", "by")) wrdIn(elmNum, 3, "fx");
            // Example: a digit of 9 gives (18 + 2) / 3 = 6, so the threshold is raised to 8.
            c2 = Math.max(8, (2 * dig(A4, 10, 0) + 2) / 3);
            if (dig(a2, 14, 2) >= c2) {
              addItm(a2, locItm(itmPoo, "DxMod", "fx"));
              wrdIn(elmNum, 4, "wd");
              valIn(elmNum, 5, rndCnt);
              valIn(elmNum, 6, -2);
            }
            digIn(a2, 14, 2, 0);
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
          txt("12" + ++b2 + wrd(a2, 1).substring(0, 3) + ": " + dig(a2, 3, 0));
        }
        txt("226");
        return;
      case 4:
        if (f2 == 1) {
          // Points just past the area name after its comma, where the side entry is written. If
          // the name is absent, indexOf gives -1 and this yields are$.length().
          a2 = str(areDta$).indexOf("," + are$) + are$.length() + 1;
          digIn(areDta$, a2, val(newSid, 2));
        }
        if (f2 > 0 && dig(newSid, 3, 1) == f2) {
          for (a2 = figGrp; a2 < figEnd; ++a2) {
            if (isAni(a2) && isAre(a2) && sid(a2) == newSid) {
              if ((b2 = dig(a2, 16, 4)) == 0) {
                digIn(a2, 16, 2, 0);
                digIn(a2, 16, 1, 0);
              }
              if (dig(a2, 16, 1) < 1) {
                // A value above 18 becomes 20, any other 0; a negative old value also has the
                // figure cleared and placed again.
                digIn(a2, 16, 3, (c2 = dig(a2, 16, 3)) > 18 ? 20 : 0);
                if (c2 < 0) {
                  clrFig(a2);
                  plcFig(a2);
                }
              }
              if (b2 < 2) {
                if (dig(a2, 16, 3) > 18) digIn(a2, 16, 3, B9 - 20);
                digIn(a2, 16, 0, modMa(a2));
                valIn(a2, 15, val(a2, 4));
              }
              digIn(a2, 16, 4, 3);
            }
          }
        }
        txt("011");
        //Pick the waiting side with the best initiative; ties are settled by a die roll.
        e2 = -1;
        b2 = -1;
        a2 = -1;
        for (c2 = sidPoo; c2 < sidPoo + sidCnt; ++c2) {
          if (dig(c2, 3, 1) == 0 && ++e2 > -1) {
            if ((d2 = dig(c2, 3, 0)) <= b2) {
              if (d2 != b2) continue;
              // g2 counts the sides tied at the best roll so far; a later tied side replaces the
              // current pick only when the roll is below 2.
              dieFac = ++g2;
              if (dig(dic(1, "Ini tie; d" + g2), 0) >= 2) continue;
            }
            // A strictly better roll restarts the tie count at 1.
            if (d2 > b2) g2 = 1;
            a2 = c2;
            b2 = d2;
          }
        }
        isa2 = false;
        // With no waiting side left, deferred sides are reopened and this step runs again; if none
        // had deferred, y2 jumps to 14 and the turn ends.
        if (a2 < sidPoo) {
          for (b2 = sidPoo; b2 < sidPoo + sidCnt; ++b2) {
            if (dig(b2, 3, 1) < 0) {
              digIn(b2, 3, 1, 0);
              isa2 = true;
            }
          }
          y2 += isa2 ? 0 : 10;
          sidMov();
          return;
        }
        // A lone waiting side may not defer.
        isb2 = e2 < 1;
        b2 = val(a2, 2);
        // 100 stands for no foe found; c2 then holds the distance of the closest foe i2.
        c2 = 100;
        for (d2 = figGrp; d2 < figEnd; ++d2) {
          if (isAni(d2) && isAre(d2) && dig(d2, 9, 1) == b2) {
            // A nonzero flag sends control to step 9 to ask the player instead of deciding here.
            if (isa2 = dig(A9$, 2) != 0) break;
            for (g2 = figGrp; g2 < figEnd; ++g2) {
              if (isAni(g2)
                  && isAre(g2)
                  && isFoe(g2, a2)
                  && isUp(g2)
                  && isOp(g2)
                  && isAcq(g2)
                  && hexDst(val(g2, 4), val(d2, 4)) < c2
                  && ((h2 = E9) > (val(pri(g2), 2) + 99) / 100 || !isEgd(g2))) {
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
        // Shift binds looser than +, so this is half the foe's movement rounded up: 7 gives 4, so
        // the side defers when c2 is 6 or more. With c2 at 100, modMa is not called with a stale
        // i2.
        d2 = !isb2 && (c2 >= 100 || modMa(i2) + 1 >> 1 < c2 - 1) ? 1 : 0;
        digIn(a2, 3, 1, d2 < 1 ? ++f2 : -1);
        newSid = a2;
        //Fall through to Case 6.
      case 6:
        ++y2;
        txt("211" + wrd(a2, 1) + " side will move " + (d2 < 1 ? "now." : "later."));
        return;
      case 7:
        e2 = 0;
        // e2 keeps the first figure seen, so the scan stops after one full lap.
        while (d2 < 1 && nxtFig(are$, 3) != e2
            && (e2 > 0 || (e2 = newFig) > 0)
            && (dig(newFig, 16, 4) == 3 || dig(newFig, 17, 0) > 3)) {
          //Skip figures that may not move now.
        }
        if (isNo1) {
          y2 += 7;
          sidMov();
          return;
        }
        if (d2 <= 0 && C3 >= figGrp && dig(newFig, 16, 4) != 3 && dig(newFig, 17, 0) <= 3) {
          ++y2;
          optSrc = newFig;
          macMov();
          return;
        }
        // Back to step 4 to choose the next side.
        y2 -= 3;
        sidMov();
        return;
      case 8:
        --y2;
        sidMov();  //Repeat Case 7.
        return;
      case 9:
        shoObs(locDig(-figGrp, 9, 1, b2));
        ++y2;
        txt("211Move " + wrd(a2, 1) + " side " + (isb2 ? "now." : "0) now  1) later: "));
        return;
      case 10:
        d2 = !isb2 && inpVal == 1 ? 1 : 0;
        digIn(a2, 3, 1, d2 < 1 ? ++f2 : -1);
        if (d2 > 0) {
          // The player deferred, so control returns to step 4.
          y2 -= 6;
          sidMov();
          return;
        }
        newSid = a2;
        ++y2;
        //Fall through to Case 11.
      case 11:
        e2 = 0;
        while (nxtFig(are$, 3) != e2
            && (e2 > 0 || (e2 = newFig) > 0)
            && dig(newFig, 16, 4) == 3) {
          //Skip figures that have already been reactivated.
        }
        if (isNo1) {
          y2 += 3;
          sidMov();
          return;
        }
        if (C3 < figGrp || dig(newFig, 16, 4) == 3) {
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
          // Back to step 11; 1 picks another figure, 0 moves newFig by machine or by player per
          // slot 9,2.
          y2 -= 2;
          if (inpVal == 1) {
            sidMov();
          } else if (dig(optSrc = newFig, 9, 2) == 0) {
            macMov();
          } else {
            usrMov();
          }
          return;
        }
        // Backspace ends this side and returns to step 4.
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
    if (x2 != 6) y2 = 1;
    switch (y2) {
      case 1:
        x2 = 6;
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
            c2 = dig(a2, 16, 2);
            d2 = dig(a2, 16, 0);
            atkItm = 0;
            atkTyp = 0;
            atkTgt = 0;
            tgtPos = 0;
            isa2 = isEgd(a2);
            // Aiming needs used points within half of the total rounded up; 7 allows at most 4.
            if ((isb2 = modDx(a2, 0) > 0 && isBy(a2, 2)) && c2 < d2 && c2 <= ((d2 + 1) >> 1)) {
              System.arraycopy(Z5, 1, z2, 1, e2 = C5);
              for (f2 = 1; f2 <= e2; ++f2) {
                if (canHit(a2, Math.abs(z2[f2])) && K5 > tgtPos) {
                  g2 = N5 == 6 ? 6 : 8;
                  if (N5 == 5 || c2 < d2 && c2 <= (d2 + g2 - 1) / g2) {
                    atkTgt = B5;
                    tgtPos = K5;
                    atkRng = L5;
                    atkTyp = N5;
                    atkItm = B7;
                  }
                }
              }
              // Target position 2 adds 2, any higher position adds 4.
              modDX += (tgtPos == 2 ? 2 : tgtPos > 2 ? 4 : 0);
            }
            if (!isb2 && canHit(a2, E5)) {
              // The divisor shrinks with the attack type; with 8 points, type 7 allows at most 2
              // used.
              e2 = N5 == 7 ? 4 : N5 == 6 ? 6 : 8;
              if (c2 < d2 && c2 <= ((d2 + e2 - 1) / e2)) {
                atkTgt = B5;
                modDX += (tgtPos = K5) == 2 ? 2 : K5 == 3 ? 4 : 0;
                atkRng = L5;
                // Range penalty: type 7 takes (range + 1) / 2, others (range + 3) / 4; range 5
                // costs 3 or 2. Type 6 pays none.
                if ((atkTyp = N5) != 6) modDX -= ((L5 + (N5 == 7 ? 1 : 3)) >> (N5 == 7 ? 1 : 2));
                atkItm = B7;
              }
            }
            // With no target, type 3 needs used points within a quarter of the total rounded up.
            if (atkTgt < figGrp) atkTyp = c2 < d2 && c2 <= ((d2 + 3) / 4) ? 3 : 1;
            digIn(a2, 19, 6, atkTyp);
            valIn(a2, 21, dig(a2, 19, 3) == 2 ? val(a2, 20) : atkTgt < figGrp ? a2 : atkTgt);
            valIn(a2, 22, isRdy(atkItm) && E8 == a2 ? A8 : 0);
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
        while (nxtFig(are$, 4) != a2 && (a2 > 0 || (a2 = newFig) > 0)) {
          if (dig(newFig, 19, 0) < 10) digIn(newFig, 19, 0, 0);
          digIn(newFig, 17, 0, 0);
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
    if (x2 != 7) y2 = 1;
    switch (y2) {
      case 1:
        x2 = 7;
        a2 = newFig;
        ++y2;
        //Fall through to Case 2.
      case 2:
        b2 = val(a2, 20);
        ++y2;
        if (dig(a2, 9, 2) == 0) {
          macAct();
        } else {
          usrAct();
        }
        return;
      case 3:
        if (!(isa2 = dig(a2, 19, 3) == 2)) digIn(a2, 19, 2, rndCnt);
        d2 = dig(a2, 19, 1);
        // True when used points are within a sixth of the total rounded up; 12 allows 2.
        isb2 = dig(a2, 16, 2) <= ((dig(a2, 16, 0) + 5) / 6);
        if (isa2 && (d2 == 1 || d2 == 3 || d2 == 4)) digIn(a2, 19, 3, 0);
        if (!isa2 && isb2) {
          switch (d2) {
            case 2:
              digIn(a2, 19, 3, 2);
              break;
            case 4:
              break;
          }
        }
        ++y2;
        if (isa2 != (dig(a2, 19, 3) == 2)) {  //Report a change of aiming.
          txt("011");
          rpt("211" + figNam(a2) + (isa2 ? " quits" : " begins") + " aiming at "
              + figNam(isa2 ? b2 : val(a2, 20)) + '.');
          return;
        }
        //Fall through to Case 4.
      case 4:
        if (isa3) {
          digIn(a2, 19, 0, optDic);
          isa2 = true;
          // The best pick is kept by die value, ties broken by ordDX; values of 10 or more are
          // never recorded.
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
}

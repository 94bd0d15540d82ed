import java.awt.Panel;

/**
 * Panel whose fields hold all state of the step routines, so a value set in one call is read again
 * when the routine is re-entered.
 */
public class fmnX0Ap extends Panel {

    int x3, y3, i3, l3, newSid, newFig, optSrc, optTgt, optItm, movSrc, movTgt, atkSrc, itmPri, tgtPos,
            atkRng, srcPos, srcArc;
    boolean isa3, isb3, isc3, isa5, isA4, isB4, isA5, isA7, isA8;
    int a3, b3, c3, d3, e3, f3, g3, h3, j3, k3, b4, D3, E3, I3, C4, D4, B5, D5, E5, F5, G5, H5, I5, K5, M5, N5,
            G6, B7, C7, D7, E7, F7, G7, I7, A8, B8, C8, D8, E8, B9;
    StringBuffer a3$ = new StringBuffer(), a5$ = new StringBuffer(),
            B4$ = new StringBuffer(), A8$ = new StringBuffer(),
            A9$ = new StringBuffer(), are$ = new StringBuffer();

    /**
     * One extra slot in each array, because the copies below fill from index 1 upwards.
     */
    int[] z3 = new int[z3Siz + 1], Z3 = new int[Z3Siz + 1],
            Z4 = new int[Z4Siz + 1],  Z7 = new int[Z7Siz + 1];
    int elmNum, xsB, itmPoo, itmGrp, hilCat, mslCat, rndCnt, srcCoo, tgtCoo, atCoo,
            toCoo, movTyp, movCnt, movPnt, movFac, ordDX, optTyp, optDic;
    char key3$;
    int inpVal;
    boolean isDib;

    /**
     * Resumable step routine. x3 == 2 means usrMov owns the step counter y3, and any other x3
     * restarts at case 1. Cases fall through on purpose, and each return that waits for input
     * leaves y3 on the case that reads it.
     */
    public void usrMov() {
        // Get valid destination hex
        if (x3 != 2) y3 = 1;
        switch (y3) {
        case 1: // init common vars
            x3 = 2; y3++;
            movTyp = -1; a3$.setLength(0); j3 = 1;
        case 2:
            // Counts are read only when digit 4 of field 16 is non-zero, otherwise both are 0.
            movCnt = (d3 = dig(optSrc, 16, 4)) == 0 ? 0 : dig(optSrc, 16, 1);
            movPnt = d3 == 0 ? 0 : dig(optSrc, 16, 2);
            y3++;
            if (isa3 = movQlf(optSrc) > 0) {
                // Copies I3 entries of Z3 into z3 from index 1. The return leaves y3 at 3, so the
                // next call resumes at case 3.
                System.arraycopy(Z3, 1, z3, 1, d3 = I3);
                movSrc = optSrc; movTgt = D3; movTyp = E3;
                bakOff(); return;
            }
        case 3: // init dvars for rng chk
            atCoo = val(optSrc, 4); if (movCnt < 1) shoObs(optSrc);
            else shoObs(-optSrc);
            // if usr movement used as is
            if (isa3 && movTyp > 0 && (movTyp == 5 || b4 == optSrc) || movTyp == 8) {
                digIn(optSrc, 16, 4, 3);
                // y3 becomes 11 here, so the recursive call, or the call after the report, lands
                // in case 11.
                y3 += 8; if (movTyp == 8 && a3$.length() > 0) rpt("224[ " + str(a3$) + " ]");
                else usrMov();
                return;
            }
            b3 = 1; isa3 = true; y3++;
        case 4: // init more vars for rng chk
            // Pads to four digits, so toCoo 523 shows as "no go 0523".
            if (!isa3 && toCoo > 0 && a3$.length() < 1) eq(a3$, "no go " + (toCoo < 1000 ? "0" : "") + toCoo);
            c3 = dig(optSrc, 16, 3) - (B9 >= 19 ? 20 : 0);
            a3 = modMa(optSrc); isa3 = isEgd(optSrc);
            System.arraycopy(Z4, 1, z3, 1, i3 = C4);
            // b3 = 0 turns the prompt into "hit a key to proceed", and any key then ends the move.
            if ((movCnt > 1 && c3 < 0) || a3 > 0 && movPnt >= a3) b3 = 0;
            isb3 = b3 < 1 || movCnt > 0 && (isA4 || isa3 && dig(optSrc, 16, 5) > 0);
            isc3 = movCnt < 1 && isa3; y3++;
        case 5: // init last vars for rng chk
            // Read again because the rewinds from cases 6, 8 and 10 re-enter here after digits may
            // have been rewritten.
            movCnt = (d3 = dig(optSrc, 16, 4)) == 0 ? 0 : dig(optSrc, 16, 1);
            movPnt = d3 == 0 ? 0 : dig(optSrc, 16, 2);
            // movPnt never exceeds a3. Reaching it forces a halt and writes the clamped value
            // back.
            if (movPnt >= a3) { isb3 = true; digIn(optSrc, 16, 2, movPnt = a3); }
            y3++;
            // With j3 <= 0 no prompt is shown and key 'A' with inpVal from dig(65) is used
            // instead.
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
            // Letters map to 7 so they fall outside the direction range 1..6.
            g3 = "AaPp".indexOf(key3$) > -1 ? 7 : inpVal;
            a3$.setLength(0); movTyp = 0;
            e3 = dig(optSrc, 5, 0);
            // Blocked, or halted with an unchanged or out-of-range choice: jump to case 11 (6 + 5)
            // to finish.
            if (b3 < 1 || isb3 && (e3 == g3 || g3 < 1 || g3 > 7)) {
                 if (b3 < 1 || e3 == g3) digIn(optSrc, 16, 4, 3);
                 y3 += 5; usrMov(); return;
            }
            if (g3 < 1 || g3 > 6) {
                    // Back to case 5, so the prompt is shown again after the alternate or profile
                    // action.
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
                if ((isa3 || movPnt == a3 || movPnt > (a3 + 1) >> 1) && Math.abs((f3 = "312465312465".indexOf("" + e3, 1)) - "312465312465".indexOf("" + g3, f3 - 1)) != 1) {
                    eq(a3$, "1 side only"); y3--; usrMov(); return;
                }
                movTyp = 8;
            }
            toCoo = isb3 ? atCoo : wayHex(atCoo, g3);
            if (isb3 = isc3) {
                // isc3 stays true only if every one of the i3 entries in z3 passes.
                for (d3 = 1; d3 <= i3; d3++) {
                    isc3 &= !isB4 && isBy(-toCoo, z3[d3]) && F5 > 0;
                }
            }
            // Staying, moving into arc position 1 or moving backward keeps g3. Otherwise facing is
            // 7 - g3, so 2 becomes 5.
            isb3 &= !isc3; isc3 = atCoo == toCoo || arcPos(optSrc, toCoo) == 1 || c3 < 0;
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
                movTyp = !isB4 ? 7 : 6;
            }
            // Cases 8 and 9 leave the switch and run tryMov below. y3 ends at 10, so the callback
            // resumes in case 10.
            y3++; break;
        case 9:
            break;
        case 10:
            // Rewinds to case 2 when isa5 is set, otherwise to case 4.
            isa3 = isa5; eq(a3$, a5$); y3-= isa3 ? 8 : 6; usrMov(); return;
        case 11:
            if (dig(optSrc, 16, 4) > 0) { digIn(optSrc, 16, 1, movCnt); digIn(optSrc, 16, 2, movPnt); }
            x3 = 0; go(); return;
        default:
            return;
        }
        if ((isb3 = movTyp == 0 && movPnt < a3 + 1 >> 1 && cooOcc(toCoo, 2)) && movFac == e3);
        // movTyp is 0 here, so this gives 5.
        if (isb3 && movCnt < 3) movTyp = 10 * movTyp + 5;
        y3++; movSrc = optSrc; tryMov();
    }

    /**
     * Same step scheme as usrMov, with x3 == 3 marking ownership.
     */
    public void macAct() {
        // Select opted choice
        if (x3 != 3) y3 = 1;
        switch (y3) {
        case 1: // init common vars
            x3 = 3; txt("011");
            optTgt = b3 = val(newFig, 20);
            // An empty digit 1 takes defaults from digit 6 and field 21 and stores them.
            if ((a3 = dig(newFig, 19, 1)) == 0) {
                digIn(newFig, 19, 1, a3 = dig(newFig, 19, 6));
                valIn(newFig, 20, b3 = val(newFig, 21));
                optTgt = b3;
            }
            optItm = c3 = val(newFig, 22);
            // Same figure again: jump to case 7 with the stored type.
            if (optSrc == newFig) { y3 += 6; optTyp = a3; macAct(); return; }
            optSrc = newFig; optTyp = 0; y3++;
        case 2: // init dvars for mac opt
            d3 = dig(optSrc, 16, 2); e3 = dig(optSrc, 16, 0);
            // d3 counts used steps of e3. The limits are fractions rounded up: for e3 = 5, half =
            // 3, quarter = 2, sixth = 1 and eighth = 1.
            h3 = (isa3 = isBy(optSrc, 2) && I5 > 0 && d3 < e3 && d3 <= (e3 + 1 >> 1)) ? I5 : (E5 > 0 && d3 < e3 && d3 <= (e3 + 3 >> 2)) ? E5 : optTgt > 0 && optTgt != optSrc ? optTgt : 0;
            if (isb3 = h3 > 0 && canSee(optSrc, h3)) {
                atkRng = I5;
                srcPos = arcPos(optSrc, G5);
                srcArc = G6;
            }
            a3$.setLength(0);
            if (isb3 && d3 < (e3 + 1 >> 1) && isArm(optSrc) && shdArc(optSrc) > -1) {
                f3 = -2;
                g3 = wrd(pri(Z7[1]), 1).indexOf("Shield") > -1 ? Z7[1] : Z7[E7];
                if (C7 > 0 && isa3 && ((G7 == 1 && srcPos == 1) || srcArc != 3 && isCmn(C7, srcArc))) f3 = -1;
                else if (I7 > 0 && (!isa3 || isCmn(3, srcArc) || !isCmn(I7, srcArc))) f3 = !isa3 && rdm(6) >= 7 ? 1 : 0;
                if (f3 >= -1) ;
            }
            if (isb3 && atkRng == 1 && d3 < (e3 + 5) / 6 && isArm(optSrc) && wrd(D7, 9).indexOf("jb2") > -1 && !freHnd(optSrc) && !isA8) {
                givItm(-val(optSrc, 4), f3 = C8 == B7 ? D8 : C8, -1);
                a3$.append((a3$.length() > 0 ? "," : "") + figNam(optSrc) + " drops " + wrd(pri(f3), 1) + '.');
            }
            if (isc3 = freHnd(optSrc) && ((f3 = B8) == 1 || rdm(6) < 4));
            if (isb3 && isc3 && srcPos == 1 && isArm(optSrc) && wrd(D7, 4).equals("1hand") && (f3 != 1 || wrd(D7, 9).indexOf("ofh") < 0)) {
                  wrdIn(B7, 4, wrd(B7, 4) + 's'); a3$.append((a3$.length() > 0 ? "," : "") + figNam(optSrc) + " doubles " + wrd(D7, 1) + " grip.");
            }
            y3++;
            // Returns with y3 = 3, so the next call continues at case 3.
            if (a3$.length() > 0 && isAcq(optSrc)) { clrFig(optSrc); plcFig(optSrc); rpt("211" + a3$); return; }
        case 3: // init more dvars
            f3 = has(optSrc, "", "wpn") && E7 > 1 ? Z7[E7] : 0;
            for (g3 = 0, i3 = 1; i3 <= F7; i3++) {
                if (pri(Z7[5 + i3]) < mslCat && (B8 > hilCat + 1 || rdm(6) < 7) && (g3 = A8) > 0) break;
            } optItm = B7;
            // Each type N5 from 5 to 8 is allowed only within its own fraction of the phase. Type
            // 7 also needs f3 or g3.
            if (canHit(optSrc, h3) && (N5 != 5 || (d3 < e3 && d3 <= (e3 + 1 >> 1))) && (N5 != 7 || (d3 < e3 && d3 <= (e3 + 3 >> 2) && f3 + g3 > 0)) && (N5 != 6 || (d3 < e3 && d3 <= (e3 + 5) / 6)) && (N5 != 8 || (d3 < e3 && d3 <= (e3 + 7 >> 3)))) {
                optTyp = N5; optTgt = B5; optItm = B7;
                if (isA7 && C7 > 1 && D5 == 1)
                    for (i3 = F7; i3 <= C7; i3++) if ((f3 = Z7[i3]) != B7) {
                        if ((j3 = val(pri(f3), 7) - val(D7, 7)) <= 0 && (isc3 = wrd(B8, 9).indexOf("hrl") > -1) && d3 <= (e3 + 3 >> 2) && wrd(f3, 4).equals("1thand")) {
                            optTyp = 7; optItm = f3; continue;
                        } if ((j3 < 0 && isc3 && optTyp == 7) || (j3 > 0 && optTyp == 5 && wrd(B8, 9).indexOf("adj") > -1)) optItm = f3;
                    }
            } tgtPos = K5; srcCoo = M5; tgtCoo = isA5 ? H5 : isb3 ? val(h3, 4) : 0;
            // 100 stands for no visible target.
            atkRng = isb3 ? hexDst(srcCoo, tgtCoo) : 100; srcPos = arcPos(optSrc, tgtCoo); srcArc = G6; y3++;
        case 4: // reload missile weapon
            txt("011"); y3++;
            if (isb3 = optItm == B7 && isA7 && isMsl(g3 = D7)) {
                if (val(f3 = optItm, 5) < 1) {
                    if (d3 < e3 && d3 <= (e3 + 7 >> 3)) {
                        eq(a3$, A8$); h3 = D8;
                            if (!isEgd(optSrc) && hav(optSrc, cut(a3$), "amo") && (i3 = B7) > 0) {
                            if (rndCnt >= 2);
                            valIn(optItm = f3, 5, i3); valIn(i3, 5, 0); clrFig(optSrc); plcFig(optSrc);
                            rpt("211" + figNam(optSrc) + " reloads " + wrd(g3, 1) + (rndCnt >= 2 ? "" : "")); return;
                        }
                        optTyp = 0;
                    }
                }
            }
        case 5: // select opted choice
            if (optTyp > 4 && optTyp < 9 && shdArc(optSrc) > 0)
                 if (G7 == 1 || ((g3 = C7) > 0 && srcPos == 1 && !isCmn(3, srcArc) && isCmn(g3, srcArc))) optTyp = 0;
             i3 = k3 = -1; j3 = -1;
            if (hav(optSrc, "", "wpn")) {
                for (h3 = 6; h3 <= 5 + F7; h3++) {
                    if ((l3 = pri(Z7[h3]) - Math.max(itmCat(itmPri = B8), B8)) >= k3 && B8 < mslCat) { i3 = itmPri; j3 = Z7[h3]; k3 = l3; }
                }
            }
            if (optTyp == 7 && E7 < 2 && (i3 < itmPoo || wrd(i3, 1).equals("Unarmed"))) optTyp = 0;
            if (optTyp < 5 && isb3 && val(f3, 5) < itmGrp && d3 < e3 && d3 <= (e3 + 3 >> 2) && j3 > -1) { optTyp = 3; optTgt = optSrc; optItm = j3; }
            if (optTyp != 3 && d3 < e3 && d3 <= (e3 + 3 >> 2)) {
                f3 = optTyp > 0 && optItm >= itmGrp ? optItm : isArm(optSrc) ? B7 : 0; g3 = f3 >= itmGrp ? pri(f3) - Math.max(itmCat(h3 = B8), B8) : 0;
                if (isa3 = f3 < itmGrp || (wrd(h3, 9).indexOf("hrl") < 0 && str(A9$).indexOf("msl") < 0 && atkRng < 10)) {
                    if (optTyp < 6 && k3 >= g3 && g3 < (optTyp == 5 ? 2 : 100)) { optTyp = 3; optTgt = optSrc; optItm = j3; }
                } if (isa3 = optTyp != 3 || pri(optItm) - Math.max(itmCat(B8), B8) < 2) {
                    if (locDuo(itmGrp, 1, cnvCoo(f3 = val(optSrc, 4)), 3, "wpn") > 0 && pri(g3 = elmNum) < mslCat) { optTyp = 3; optTgt = -f3; optItm = g3; }
                } if (optTyp != 3 && freHnd(optSrc) && (f3 = Math.max(C8, D8)) >= itmGrp && (B8 & 1) > 0 && wrd(pri(f3), 4).equals("1hand")) {
                    optTyp = 3; optTgt = optSrc; optItm = f3;
                }
            } newSid = sid(optSrc);
            // Empty loop body. It stops when locFig returns the first figure found again or no
            // positive D4 remains, or at the first figure that can hit optSrc, which is left in
            // g3.
            for (f3 = 0; locFig(are$, 12) != f3 && (newFig = D4) > 0 && (f3 > 0 || (f3 = D4) > 0) && !canHit(g3 = newFig, optSrc); );
            h3 = N5;
            if (optTyp < 1 && d3 < e3 && d3 <= ((e3 + 1) >> 1) && f3 > 0 && isA5 && (((isb3 = !isEgd(optSrc) && canDdg(optSrc, g3)) || isArm(optSrc) || C7 > 0 || (has(optSrc, "^1", "Shield") && (h3 == 5 || h3 == 6))))) {
                optTyp = 4; if (!isb3) optItm = B7;
                optTgt = d3 < e3 && d3 <= (e3 + 5) / 6 && canSee(optSrc, g3) ? g3 : optSrc;
            } y3++;
        case 6: // store the chosen option
            // No choice defaults to type 1 on itself with no item.
            if (optTyp < 1) { optTyp = 1; optTgt = optSrc; optItm = 0; }
            // For types other than 3, the item is kept only if isRdy holds and E8 equals optSrc.
            if (optItm > 0 && optTyp != 3 && (!isRdy(optItm) || E8 != optSrc)) optItm = 0;
            digIn(optSrc, 19, 1, optTyp); valIn(optSrc, 20, optTgt); valIn(optSrc, 22, optItm);
            y3++;
        case 7:
            // Dice are set only when the choice is unchanged. Otherwise ordDX >> 1 is clamped to
            // 2..4, and type 3 gets at least 3. For example, ordDX 11 gives 4 and ordDX 5 gives 2.
            optDic = (isa3 = optTyp == a3 && optTgt == b3 && optItm == c3) ? optTyp == 2 ? 1 : (optTyp == 1 || optTyp == 4) ? isDib ? 9 : 10 : Math.min(4, Math.max(optTyp == 3 ? 3 : ordDX >> 1, 2)) : 0;
            y3++;
        case 8:
            y3++;
            if (isAcq(optSrc)) {
                txt("121" + (isa3 ? " #dic= " + (isDib || (optTyp != 1 && optTyp != 4) ? "" + optDic : "auto") : " at modDX " + modDx(optSrc, 1)) + (optItm > 0 ? " with " + wrd(pri(optItm), 1).toLowerCase() : "") + '.');
                if (!isa3) txt("131 (" + str(B4$) + ')');
                // The order of names must match the optTyp codes passed to wrd.
                eq(xsB, "Move,Watch,Ready,Defend,Strike,Jab,Hurl,Fire,Use,Dodge,Strike2,Fire2");
                txt("211" + figNam(optSrc) + " ordDX= " + ordDX + ", " + (isa3 ? "choos" : "prepar") + "es to " + wrd(xsB, optTyp)); return;
            }
            // Returns with y3 = 9, so the next call ends the routine.
            if (isa3) { txt("211 " + figNam(optSrc) + " has chosen an action."); return; }
        case 9:
            x3 = 0; go(); return;
        }
    }

}

import java.awt.Panel;

public class fmnX0Ap extends Panel
{
    int x3;
    int y3;
    int newSid;
    int optSrc;
    int optTgt;
    int movSrc;
    int movTgt;
    int tgtPos;
    int srcArc;
    int movTyp;
    int movFac;
    int atkTyp;
    int atkRng;
    int atPth;
    int toPth;
    int atHub;
    int toHub;
    int prjDst;
    char a$;
    char A$;
    boolean isa3;
    boolean isb3;
    boolean isc3;
    boolean isa5;
    boolean isA4;
    boolean isB4;
    boolean isA5;
    boolean isB5;
    boolean isA6;
    boolean isA7;
    boolean isB7;
    int a3;
    int b3;
    int c3;
    int d3;
    int e3;
    int f3;
    int g3;
    int h3;
    int i3;
    int j3;
    int k3;
    int l3;
    int m3;
    int l5;
    int l6;
    int A3;
    int B3;
    int C3;
    int D3;
    int E3;
    int I3;
    int Q3;
    int B4;
    int C4;
    int D5;
    int E5;
    int F5;
    int H5;
    int I5;
    int J5;
    int P5;
    int B7;
    int C7;
    int D7;
    int E7;
    int D8;
    int B9;
    int C9;
    int E9;
    StringBuffer a3$ = new StringBuffer();
    StringBuffer b3$ = new StringBuffer();
    StringBuffer a5$ = new StringBuffer();
    StringBuffer A7$ = new StringBuffer();
    StringBuffer B7$ = new StringBuffer();
    StringBuffer A8$ = new StringBuffer();
    StringBuffer are$ = new StringBuffer();
    StringBuffer enFro$ = new StringBuffer();
    StringBuffer pthMov$ = new StringBuffer();
    int[] z3 = new int[z3Siz+1];
    int[] z4 = new int[z4Siz+1];
    int[] Z3 = new int[Z3Siz+1];
    int[] Z4 = new int[Z4Siz+1];
    int[] Z7 = new int[Z7Siz+1];
    int xsA;
    int figGrp;
    int rndCnt;
    int srcCoo;
    int tgtCoo;
    int atCoo;
    int toCoo;
    int movCnt; // hexes moved
    int movPnt; // MP used
    int modIQ;
    boolean isObs;

    // Computer-controlled move of figure optSrc; y3 is the stage to resume at
    public void macMov() {
        // x3 is 1 only while a move is in progress. Any other value restarts at stage 1, and stage
        // 13 sets it back to 0.
        if (x3 != 1) y3 = 1;
        // Stages fall through. Each stage bumps y3 before any break, so the next call to macMov()
        // resumes at the stage after it.
        switch (y3) {
        case (1):
            x3 = 1;
            txt("011");
            if (!isAcq(optSrc)) {
                txt("111 "+wrd(newSid,1)+" side moving. (wait)");
            }
            a3$.setLength(0);
            eq(pthMov$, wrd(optSrc, 23));
            movTyp = -1;
            // Counters carry over only once digit 16,4 is at least 1. Otherwise they start at 0.
            movCnt = (c3 = dig(optSrc,16,4)) < 1 ? 0 : dig(optSrc,16,1);
            movPnt = c3 < 1 ? 0 : dig(optSrc,16,2);
            tgtCoo = srcCoo = val(optTgt=optSrc,4);
            a3 = modMa(optSrc);
            y3++;
        case (2):
            chkObs(optSrc, 0);
            System.arraycopy(Z4, 1, z3, 1, d3=B4);
            // The stored previous target (field 21) joins the foe list only when it is a figure,
            // the cycle count exceeds 1, and it is not listed yet.
            if ((isa3 = (e3 = val(optSrc, 21)) >= figGrp && dig(optSrc,17,0)>1)) {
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
                } else if (hexDst(f3=val(z3[c3],4), srcCoo) < e3) {
                    e3 = E9;
                    tgtCoo = f3;
                    optTgt = z3[c3];
                }
            }
            if (optTgt != optSrc) {
                valIn(optSrc, 21, optTgt);
            }
            // isb3 records that no live foe was found. The figure then aims at itself when isObs
            // holds, and otherwise at the result of locFig.
            if (isb3 = (optTgt == 0 || optTgt == optSrc || !isUp(optTgt))) {
                d3 = 1;
                optTgt = z3[1] = isObs ?optSrc :locFig(are$, 1);
            }
            // A negative value here is a hex coordinate, not a figure. optTgt 0 then means moving
            // to tgtCoo.
            if (optTgt < 0) {
                tgtCoo = -optTgt;
                optTgt = 0;
            }
            y3++;
        case (3):
            y3++;
            b3 = val(pri(optSrc), 5);
            // Rises as many levels as the remaining MP allows, one MP each. For example, b3 3,
            // current level 1 and 5 MP left give 2 levels. y3 was already bumped, so the break
            // resumes at stage 4.
            if ((c3=Math.min(b3-dig(optSrc,5,1),a3-movPnt)) > 0) {
                digIn(optSrc, 5, 1, e3=B9+c3);
                movPnt += c3;
                clrFig(optSrc);
                plcFig(optSrc);
                eq(xsA, "ly,crouch,stand,rear,arch");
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
                    // y3 is 4 here, so adding 7 jumps to stage 11 and adding 2 jumps to stage 6.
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
                // b3 is the MP for one span, rounded up, less the MP already spent. For example,
                // a3 9, k3 4 and movPnt 1 give (9+3)/4-1 = 2. A negative budget, or a weapon
                // unsuited to the span, skips that span.
                if (k3 > 1 && ((b3 = (a3+(k3=Math.max(1,k3-2))-1)/k3 - movPnt) < 0 ||
                  (!isArm(optSrc) || !isMsl(D7)) && k3 == 8 ||
                  k3 == 6 && isA7 && str(A7$).indexOf("jab") < 0 && str(A7$).indexOf("jb2") < 0 ||
                  k3 == 4 && isA7 && ((isa3 = isMsl(D7) && (isB7 && atkRng > 10 || !isB7)) ||
                  (c3 = str(A7$).indexOf("hrl")) < 0 ||
                  c3 > -1 && hav(optSrc, "", "wpn") && E7 < 2))) {
                    continue;
                }
                // Extra reach added for the span: 12 for a missile at span 8 or 4, 1 for a jab at
                // 6, 4 for a hurl at 4, otherwise 0.
                c3 = optTgt == optSrc ?0 :
                  isArm(optSrc) && isMsl(D7) && k3 == 8 ?12 :
                  k3 == 6 && isA7 && (str(A7$).indexOf("jab") > -1 ||
                    str(A7$).indexOf("jb2") > -1) ?1 :
                  k3 == 4 && (!isA7 || isa3) ?12 :
                  k3 == 4 && isA7 && str(A7$).indexOf("hrl") > -1 ?4 :0;
                for (e3=0; ++e3<=d3 && (optTgt == optSrc || isFoe(z3[e3], optSrc)); ) {
                    isa3 = dig(z3[e3], 16, 4) == 3 || c3 > 10;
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
                            i3 = "312465312465".indexOf(a$);
                            j3++;
                        } else if (isHex(toCoo=wayHex(z4[j3], facRot(m3,
                          dig("312465312465", i3++)))) &&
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
            // prjDst becomes the distance still to cover after the hexes already moved.
            prjDst -= movCnt;
            // Position grades are letters. Subtracting 96 maps 'a' to 1 and 'c' to 3.
            tgtPos -= 96;
            b3 = atkTyp;
            c3 = atkRng;
            // If the foe is already within reach, the figure retargets onto itself and the real
            // foe is parked in z3[2]. y3 is still 5, so re-entry searches spots around the figure,
            // and stage 6 restores the foe.
            if (optTgt != optSrc && (isb3 || movCnt < 1) &&
              !isBy(optSrc, -1) && (e3 = F5) <= (modMa(E5)+2 >> 1) &&
              dig(A3, 16, 4) < 3 && prjDst > atkTyp && prjDst+1 <= atkTyp+atkRng &&
              movPnt < e3) {
                z3[2] = optTgt;
                d3 = 1;
                optTgt = z3[1] = optSrc;
                macMov();
            break;
            }
            y3++;
        case (6):
            // Restores the foe parked in z3[2] by the hold branch in stage 5.
            if (d3 == 1 && z3[1] == optSrc && (!isb3 || !isObs)) {
                optTgt = z3[2];
            }
            if (optTgt != optSrc) {
                valIn(optSrc, 21, optTgt);
            }
            i3 = atCoo = atPth = srcCoo;
            toPth = tgtCoo;
            j3 = 1;
            m3 = b3 + movPnt;
            y3++;
            isa3 = isEgd(optSrc);
            g3 = modMa(optTgt);
            if (isArm(optSrc) && isMsl(h3 = D7)) {
                // (a3+7)>>3 is a3/8 rounded up, so a3 10 gives 2.
                if (isA7 && (m3 <= (a3+7)>>3) &&
                  (dig(newSid, 3, 1) > 1 || prjDst <= (g3+1)>>1)) {
                    eq(b3$, A8$);
                    k3 = D8;
                    if (val(f3=B7, 5) < 1 && !isa3 && hav(optSrc, cut(b3$), "amo") &&
                      (l3=B7) > 0) {
                        valIn(f3, 5, l3);
                        valIn(l3, 5, 0);
                        clrFig(optSrc);
                        plcFig(optSrc);
                        rpt("211"+figNam(optSrc)+" reloads "+wrd(h3, 1)+
                          (rndCnt<2 ?"" :""));
                break;
                    }
                }
            }
        case (7):
            f3 = dig(optSrc, 16, 3);
            a3 = modMa(optSrc);
            if (isa3 = isEgd(optSrc)) {
                System.arraycopy(Z4, 1, z3, 1, z3[0] = C4);
            }
            if ((a3 > 0 && movPnt >= a3) || (f3 < 0 && movCnt > 1)) {
                digIn(optSrc, 16, 4, 3);
            }
            isb3 = (e3 = dig(optSrc, 16, 4)) == 3 || b3 < 1 || (movCnt > 0 && (isA4
              || (isa3 && dig(optSrc, 16, 5) > 0)));
            isc3 = (isa3 && movCnt < 1);
            d3 = atCoo == tgtCoo && !isa3 && !isb3 && movPnt < (a3+1)>>1 &&
              movCnt < 3 && isBy(optSrc, optTgt) && D5 < 4 ? P5 :0;
            isa3 = movQlf(optSrc) > 0;
            g3 = isArm(optTgt) && isMsl(D7) ? 1 :0;
            if (!isa3 && d3 < 1 && (isb3 || atCoo == tgtCoo || optTgt != optSrc &&
              (isBy(optSrc, optTgt) && (H5 == 3 || H5 > tgtPos || !isc3 && prjDst > b3) ||
              movPnt >= m3 ||
              !isA5 && prjDst > b3 && prjDst+1-j3 < c3 ||
              isc3 && (D5 < 3 && a3 < 2 || D5 < 2 && tgtPos < 2) ||
              g3 > 0 && prjDst > b3 && movPnt == (a3+1)>>1 && canDdg(optSrc, optTgt) ||
              g3 < 1 && prjDst > b3 && movCnt > 0 && dig(optTgt, 16, 4) < 3 &&
              hexDst(atCoo, val(optTgt, 4))-(modMa(optTgt)+1>>1) < 3))) {
                // y3 is 7 here. A figure not yet halted (e3 below 3) goes to the pivot check at
                // stage 10, and a halted one goes to stage 11.
                y3 += (isa3 = e3 < 3) ?3 :4;
                macMov();
            break;
            }
            if (isa3 || d3 >= 1 || optTgt == optSrc || f3 <= -1 || g3 <= 0 ||
              prjDst <= b3 || b3 < (k3=a3+1>>1) || movPnt+0 != k3) {
            } else {
                for (k3=1; k3<4; k3++) {
                    h3 = "312465312465".indexOf(wrd(optSrc,5).charAt(0),1);
                    e3 = dig("312465312465", h3 +(k3<2 ?0 :
                      k3 > 2 ? (e3<h3 ?1 :-1) :(rdm(2)<2 ?1 :-1)));
                    for (h3=atCoo, g3=1; g3<=0; g3++) {
                        h3 = h3>0 && isHex(wayHex(h3, e3)) ?C9 :0;
                    }
                    if (h3 <= 0 || hexDst(h3, tgtCoo) > hexDst(atCoo, tgtCoo) ||
                      losOff(val(optTgt,4), val(optSrc,15), h3) < 0) {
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
            movTyp = d3 < 1 ?0 :5;
            h3 = facArc(dig(optSrc,5,0),g3=objArc(atCoo,toCoo));
            movFac = (h3 & 1) > 0 ?g3 :f3 >= 0 && f3 != 19 ?(7-g3) :g3;
            if ((e3=isc3?1:0) > 0) {
                for (d3=1; d3<=z3[0]; d3++) {
                    isc3 &= !isB4 && isBy(-toCoo, z3[d3]) && F5 > 0;
                }
            }
            if (cooOcc(atCoo, 2) || (e3>0 && !isc3)) {
                movTyp = isA6 ?6:7;
            }
            tryMov();
        break;
        case (9):
            movCnt = (d3 = dig(optSrc,16,4)) == 0 ?0 :dig(optSrc,16,1);
            movPnt = d3 == 0 ?0 :dig(optSrc,16,2);
            if (isa3 || isa5) {
                // Records one direction per hex moved, or '?' when the new hex is not adjacent to
                // the previous one.
                pthMov$.append(hexDst(i3, atCoo) != 1 ?"?" :""+hexWay(i3, atCoo));
            }
            i3 = atCoo;
            txt("111 "+wrd(newSid,1)+" side moving. (wait)");
            if (!isa3 && isa5) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {}
                j3++;
                // Steps back from stage 9 to stage 7 to weigh the next path hex, which j3 now
                // points to. The half-second pause ignores interrupts.
                y3 -= 2;
                macMov();
            break;
            }
            y3++;
            // A failed step or a pivot ends the move here, with y3 left at 10.
            if (!isa5 || movTyp == 8) {
                txt("011");
                rpt("211"+(!isa5 ?"Move not made: " :"")+a5$);
            break;
            }
        case (10):
            txt("116chk Piv");
            y3++;
            d3 = isBy(optSrc, 2) && H5>0 ? I5 :E5>0 && (isAcq(E5) || optTgt == E5) ? E5 :0;
            if ((isa3 = d3 > 0 && (e3 = isA5 && H5>0 ? D5 :J5) != 4 &&
              (optTgt != optSrc && (a3 < 1 || movCnt > 0) || dig(optSrc,17,0) >= 3) &&
              !(canSee(optSrc, d3) & isCmn(3, c3 = E5)) &&
              isB5 && (I5 > 1 || e3 != 1 || dig(d3,16,4) < 3 || modDx(optSrc, 0) > 11 || modIQ > 9))) {
                // Keeps only the last digit of c3.
                c3 %= 10;
                d3 = dig(optSrc, 5, 0);
                e3 = "312465312465".indexOf(A$, 1);
                c3 = a3 >= 1 && movPnt <= (a3+1)>>1 && !isEgd(optSrc) ?
                  facRot(d3, c3) :dig("312465312465", e3 + (c3 < 3 ?1 :-1));
                toCoo = atCoo;
                movSrc = optSrc;
                movFac = c3;
                movTyp = 8;
                tryMov();
                break;
            }
        case (11):
            if (isa3 && isa5) {
                pthMov$.append("/"+movFac);
                eq(a3$, a5$);
            }
            if (dig(optSrc, 16, 4) < 3 && (isa3 || isb3)) {
                digIn(optSrc, 16, 4, 3);
            }
            y3++;
        case (12):
            y3++;
            txt("011");
            isa3 = (dig(optSrc, 16, 4) == 3 || dig(optSrc, 17, 0) >= 3);
            if (!isAcq(optSrc) || !(isa3)) {
            } else {
                txt("121 Now halted.");
                if (a3$.length() > 0) {
                    txt("124 [ "+str(a3$)+" ]");
                }
                txt("131 dirs="+pthMov$);
                txt("211"+figNam(optSrc)+" moved "+movCnt+(isa3 ?" total" :"")+
                  " hex"+(movCnt != 1 ?"es" :"")+", & used "+movPnt+" MP."+
                  (isa3 ?"" :" [ cyc "+dig(optSrc, 17, 0)+" ]"));
            break;
            }
        case (13):
            // Counters and path are saved only when digit 16,4 is nonzero. The cycle count always
            // rises.
            if (dig(optSrc, 16, 4) > 0) {
                digIn(optSrc, 16, 1, movCnt);
                digIn(optSrc, 16, 2, movPnt);
                wrdIn(optSrc, 23, pthMov$.toString());
            }
            addTo(optSrc, 17, 0, 1);
            // Clears x3 so the next call starts a fresh move.
            x3 = 0;
            go();
        break;
        default:
        }
    }
}

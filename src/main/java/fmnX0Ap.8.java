import java.awt.Panel;

/**
 * Panel that runs multi-step actions one input at a time; rdyItm and bakOff share the y4 step
 * counter, while pikFig uses its own x5/y5 so it can run nested inside rdyItm.
 */
public class fmnX0Ap extends Panel
{
   int x4, x5, y4, y5;
   int[] hues = {0,0,3,9,0,0,0,6,7,1,2};
   int newFig, movSrc, movTgt, atkSrc, atkTgt, tgtPos, movTyp, movFac;
   boolean isa4, isb4, isc4, isa5, isa7;
   int d3, l3, a4, b4, c4, d4, e4, f4, g4, h4, a5, b5, c5, d7, B7, D7, F7, B9;
   StringBuffer a4$ = new StringBuffer(),
                b4$ = new StringBuffer(),
                a5$ = new StringBuffer(),
                A8$ = new StringBuffer(), are$ = new StringBuffer();
   /**
    * Indexed from 1 in bakOff, so slot 0 is left unused there.
    */
   int[] z3 = new int[z3Siz + 1];
   int elmNum, itmElm, xsA, figGrp, itmGrp, tgtCoo, toCoo, movCnt, modST;
   char key4$;
   int inpVal;
   boolean isHid;

   // Each call resumes at step y4; x4 tells which action owns the steps.
   public void rdyItm()
   {
      // A different owner in x4 means this is a fresh start; cases then fall through on purpose
      // until one needs input.
      if (x4 != 2) y4 = 1;
      switch(y4)
      {
         case 1: // -----------------------------------------------------------
            x4 = 2;
            eq(a4$, cut(wrd(atkSrc, 8)));
            y4++;
         case 2:
            if (dig(atkSrc, 9, 2) == 0)
            {
               // The assignments run only under short-circuit: when itmElm is 0 or less, a4 keeps
               // its old value and the later a4 tests are guarded by isa4.
               isa4 = (itmElm = val(atkSrc, 22)) > 0  && ((a4 = locElm(figGrp,
       8, wrd(itmElm, 1))) == atkSrc ||
                  A8$.charAt(0) == '@' && -val(atkSrc, 20) == val(atkSrc, 4) ||
                  a4 > 0 && isBy(atkSrc, a4));
               if (isa4 && locDuo(itmGrp, 1, str(a4$), 4, "1thand") > 0)
               {
                  makRdy(atkSrc, elmNum);
                  makRdy(atkSrc, B7);
               }
               if (isa4 && locDuo(itmGrp, 1, str(a4$), 4, "1thand") > 0)
               {
                  makRdy(atkSrc, elmNum);
               }
               b4 = locDuo(itmGrp, 1, str(a4$), 4, "2dhand");
               isb4 = b4 == itmElm || wrd(pri(itmElm), 4).equals("2hand");
               if (isa4 && b4 > 0 && (isb4 || wrd(pri(b4), 4).equals("2hand")))
               {
                  makRdy(atkSrc, b4);
                  // Clearing b4 lets the shield step below run when isb4 is false.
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
                        wrdIn(itmElm, 4, "1thand");
                     }
                     else
                     {
                        makRdy(atkSrc, B7);
                     }
                  }
               }
               if (isa4 && -val(atkSrc, 20) == val(atkSrc, 4))
                  digIn(atkSrc, 5, 1, 2);
               // From step 2 this lands on 9, so the next call ends the action.
               y4 += 7;
               txt("011");
               eq(b4$, (isc4 = locDuo(itmGrp, 1, str(a4$), 4,
                  "1thand") < itmGrp) ? "" : "1st hand: " + wrd(pri(elmNum), 1));
               if (locDuo(itmGrp, 1, str(a4$), 4, "2dhand") > 0)
                  b4$.append((isc4 ? "" : ", ") + "2nd hand: " + wrd(
                     pri(elmNum), 1));
               txt("121" + b4$);
               eq(b4$, isa4 ?   figNam(atkSrc) + " readies " + wrd(
                  pri(itmElm), 1) + (a4 != atkSrc ?   " from " + figNam(
                     atkSrc) + '.' : ".") : "Can't Ready item now: aborted.");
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
               // Backspace jumps from 4 to 9 and finishes at once.
               y4 += 5;
               rdyItm();
               return;
            }
            // Choice 1 leaves atkTgt 0 for pikFig to fill, 2 targets -val(atkSrc, 4), any other
            // choice targets atkSrc.
            atkTgt = (a4 = inpVal) == 1 ? 0 : (a4 == 2 ? -val(atkSrc, 4)
               : atkSrc);
            y4++;
            if (isa4 = a4 == 1)
            {
               pikFig();
               // pikFig takes over input; the next call resumes at step 5, which reads its pick
               // from b5.
               return;
            }
         case 5:
            if (isa4) atkTgt = b5;
            if (atkTgt == atkSrc  &&  has(atkSrc, "Unarm", "wpn"))
               wrdIn(B7, 4, wrd(pri(B7), 5));
            y4++;
         case 6:
            y4++;
            chkPfl(atkTgt, a4 == 0 ? -1 : 2);
            break;
         case 7:
            if (a4 > 0 && itmElm >= itmGrp)
            givItm(
               a4 == 3 ? -val(atkSrc, 4) : atkSrc,
               itmElm, -1);
            // Self (a4 0) goes back to the menu at step 3; other choices redo step 6 once as self,
            // since a4 is then cleared.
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
      if (x4 != 3) y4 = 1;
      switch (y4)
      {
         case 1: // -----------------------------------------------------------
            x4 = 3;
            isa4 = dig(movSrc, 9, 2) == 1;
            a4 = movSrc;
            b4 = movTgt;
            eq(b4$, "");
            y4++;
         case 2:
            if (movTyp == 4 || movTyp == 5) //  Push Back or HTH attempt
            {
               y4 += 4;
               bakOff();
               return;
            }
            y4++;
            if (isa4)
            {
               txt("011");
               eq(xsA, "Force Retreat,Charge Move,Shield Rush,Push Back,Attempt HTH");
               txt("211" + figNam(a4) + ' ' + wrd(xsA, movTyp % 10) +
                  " on " + figNam(b4) + "? 0) no  1) yes: ");
               return;
            }
         case 3:
            if ((isa4 ? inpVal : 1) != 1)
            {
               // movTyp holds a fallback type in its tens digit: 32 asks Charge Move, and a "no"
               // turns it into 3 and asks Shield Rush again from step 2; with no digit left it
               // skips to step 14.
               y4 += (movTyp /= 10) > 0 ? -1 : 11;
               if (movTyp == 0) isa4 = false;
               bakOff();
               return;
            }
            // From here movTyp is a single digit.
            if ((movTyp %= 10) != 3 || d3 < 2) //  Shield Rush using multi hexes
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
               txt("12" + c4 + "" + c4 + ") " + wrd(z3[c4], 4));
               c4++;
            }
            txt("211Choose Shield Rush target's hex: ");
            break;
         case 5:
            // An out-of-range pick goes back to step 4 and lists the hexes again.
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
            eq(xsA, "Force Retreat,Charge Move,Shield Rush,Push Back,Attempt HTH");
            txt("111" + figNam(movSrc) + ' ' + wrd(xsA, movTyp));
            isc4 = false;
            c4 = -1;
            y4++;
            if ((isa4 = (d4 = dig(movTgt, 9, 2)) == 1) && (movTyp != 1))
            {
               txt("221" + figNam(movTgt) + (movTyp == 5 ? " in HTH" : " to move") +
                  " voluntarily? " + (movTyp == 5 && movCnt > 3 ?
                  "[ auto eject ] " : "") + "0) no  1) yes: ");
               return;
            }
         case 7:
            // A voluntary "yes" or a Force Retreat skips the roll and goes to step 9 with isa4
            // false.
            if ((e4 = isa4 && movTyp != 1 ? inpVal : 0) != 1 && movTyp != 1)
            {
               tgtPos = arcPos(movTgt, f4 = val(movSrc, 4));
               if (tgtPos == 4)
                  tgtPos = arcPos(movTgt, wayHex(f4, 7 - dig(movSrc, 5, 0)));
               g4 = tgtPos == 1 ? 0 : tgtPos == 2 ? 2 : 4;
               h4 = (movTyp - 1) << 1;
               // Half the ST difference rounds toward zero: DX 12 and ΔST 3 give 12 + 2 = 14,
               // while ΔST -2 adds 0.
               f4 = modDx(movTgt, 0) + ((modST - modSt(movSrc) + 1) / 2);
               txt("124(vs DX+(\u0394ST)/2: " + (isHid && d4 == 0 ?
                  "?" : ("" + f4)) + ')');
               y4++;
               // The step is advanced first so the roll's reply resumes at step 8, which reads d7
               // and isa7.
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
            // A failed save still succeeds when the mover is over moved; with dig(movSrc, 16, 0)
            // at 5 the limit is 6 >> 1 = 3.
            if (!isa4 && (movTyp == 5 && dig(movSrc, 16, 1) > 3 || dig(movSrc, 16, 2) >
               (dig(movSrc, 16, 0) + 1) >> 1))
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
            if (isa4 || movTyp != 5)
            {
               // The target becomes the mover when it agreed or won the save; Force Retreat keeps
               // the source moving.
               if (movTyp > 1  && (e4 == 1 || isa4))
                  a4 = movTgt;
               if (movTyp > 1  && isa4)
                  b4 = movSrc;
               eq(xsA, "Force Retreat,Charge Move,Shield Rush,Push Back,Attempt HTH");
               eq(a4$, figNam(b4) + ' ' + wrd(xsA, movTyp));
               h4 = 0;
            }
            else
            {
               y4 += 5;
               if (movTyp == 5) //  back off to HTH
                  rpt("211" + figNam(movSrc) + " now in HTH.");
               else bakOff();
               return;
            }
            y4++;
         case 10:
            y4++;
            txt("011");
            if (isb4 = dig(a4, 9, 2) == 1)
            {
               txt("211" + (h4 > 0 ? "[no dir " + h4 + "] " : "") +
                  str(a4$) + " move dir (0=cancel): ");
               break;
            }
            // c4 runs from -1 to 4, so up to six directions are tried around the first match of e4
            // after index 0; past 4, h4 is 0 and the move aborts.
            e4 = 7 - dig(b4, 5, 0);
            h4 = (c4 > 4) ? 0 :
               dig("312465312465", ("312465312465").indexOf(
                  "" + e4, 1) + c4++);
            txt("211" + str(a4$) + " move " + (h4 == 0 ?
               "aborted." : "dir " + h4 + " try."));
            break;
         case 11:
            if (isb4) h4 = inpVal;
            toCoo = wayHex(tgtCoo = val(b4, 4), h4);
            e4 = arcPos(b4, toCoo);
            // Some moves keep facing reversed: h4 2 gives facing 5.
            f4 = (dig(b4, 16, 3) > -1 && (B9 != 19) && e4 > 1) ?
               7 - h4 : h4;
            if (h4 > 0 && !toOk(b4, toCoo, f4))
            {
               // A blocked direction returns to step 10 to ask again or try the next one.
               y4--;
               bakOff();
               return;
            }
            y4++;
            // tryMov replaces movSrc, so the original pair is kept in c4 and d4.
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
            // isa5 and a5$ are read here as the outcome of tryMov.
            isa4 = isa5  &&  h4 > 0  &&  b4 == d4;
            isb4 = isa5  &&  h4 > 0  &&  movTyp > 0  &&  movTyp < 4;
            y4++;
            if (!isa5  &&  h4 > 0)
            {
               rpt("211" + str(a4$) + " not made: " + str(a5$)+ '.');
               break;
            }
            g4 = b4 == c4 ? d4 : c4;
            if (isb4  &&  dig(g4, 9, 2) == 1)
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
            if (isb4  &&  dig(g4, 9, 2) == 1)
            h4 = inpVal;
            if (isb4  &&  h4 == 1)
            {
               movSrc = g4;
               // The follower heads for tgtCoo, the hex the moved figure started from.
               movFac = hexWay(val(g4, 4), toCoo = tgtCoo);
               tryMov();
               return;
            }
         case 14:
            if (movTyp > 1 && movTyp != 4)
               digIn(movSrc, 16, 4, 3);
            if (movTyp == 1  &&  dig(movTgt, 19, 3) == 2)
            {
               digIn(movTgt, 19, 3, 0);
               eq(b4$, figNam(movTgt) + "'s Aiming aborted");
            }
            y4++;
            // b4$ was emptied in step 1, so this reports only an aborted aim.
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
      // Separate state from x4/y4, so picking can happen in the middle of rdyItm.
      if (x5 != 1) y5 = 1;
      switch (y5)
      {
         case 1: // -----------------------------------------------------------
            x5 = 1;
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
            mrkHex(c5 = val(b5, 4), hues[9]);
            shoFig(b5);
            y5++;
            txt("211" + figNam(b5) + " @" + c5 + " = 0) tgt   other) nxt: ");
            break;
         case 4:
            clrHex(c5);
            shoFrc();
            if (inpVal != 0)
            {
               // Any nonzero key moves to the next figure and goes back to step 3 to mark it.
               newFig = b5 = locFig(are$, 24);
               y5--;
               pikFig();
               return;
            }
            y5++;
         case 5:
            // Clearing x5 hands control back; rdyItm resumes at its step 5.
            x5 = 0;
            go();
      }
   }
}

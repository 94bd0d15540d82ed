import java.awt.Panel;

/**
*    The <tt>fmnX0Ap</tt> class runs the action and end-of-round
*  stages of figures in a round.
*/
public class fmnX0Ap extends Panel {

/**
*    Current stage and the step within it
*/
  int x2;
  int y2;

/**
*    Temporary array index for a Figure Element
*/
  int newFig;
  int optSrc;
  int atkSrc;
  int atkTgt;
  int atkItm;
  int tgtArc;
  int srcPos;
  int atkTyp; // Action Type
  int atkRng; //   ending range
  boolean isa2;
  boolean isb2;
  boolean isa7;
  boolean isA8;

  int a2;
  int b2;
  int c2;
  int d2;
  int d7;
  int C4;
  int D5;
  int H5;
  int J5;
  int L5;
  int B7;
  int C7;
  int D7;
  int D8;
  int B9;
  int C9;

  StringBuffer a2$ = new StringBuffer();
  StringBuffer A9$ = new StringBuffer();
  StringBuffer are$ = new StringBuffer();

  int itmElm;
  StringBuffer[] z1$ = new StringBuffer[arySiz + 1];

  int figGrp;
  int itmGrp;
  int itmEnd;
/**
* misc.
*/
  int rndCnt;
  int seqCnt;
  int srcCoo;
  int tgtCoo;
  int dibDX;
  int dibFig;
  int dibDic;

  int inpVal;
  boolean isHid;
  boolean isDef;

  public void exeAct () {
    // Any call made outside the action stage restarts at step 1. Cases fall through, and each step
    // advances y2 before returning, so the next call resumes at the following step.
    if (x2 != 8)  { y2 =   1; }
    switch (y2)   {
     case  1:  x2       = 8;
      txt("011");
      y2++;
     case  2:  atkSrc = dibFig;
      srcCoo = val(atkSrc,4);
      atkTyp = dig(atkSrc,19, 1 );
      atkTgt = val(atkSrc,20);
      atkItm = val(atkSrc,22);
      // A negative target holds a coordinate, so -305 gives tgtCoo 305. A figure target gives 0
      // unless canHit succeeds.
      tgtCoo = atkTgt < 0 ? -atkTgt : 0;
      if ( isa2 = atkTyp > 4)   {
        if (atkTgt > 0 && canHit(atkSrc,atkTgt))   {
          tgtCoo = H5;
          srcPos = D5;
          atkRng = L5;
          tgtArc = J5;
        }
      }
      if (isa2 && tgtCoo < 1 ) {
        // y2 becomes 12 while x2 stays 8, so the next call goes straight to the reset in step 12.
        y2  += 10;     // no target: go back to picking
        rpt("211Can't attack target - repick.");
        return;
      }
      // isa2 now also needs a figure target other than the source. isb2 further needs digit 0 of
      // field 19 to be at most 10.
      isb2 = ( isa2 &= atkTgt > 0 && atkTgt != atkSrc) &&
               dig(atkTgt,19,0) <= 10;
      if (isb2 && dig(atkTgt,19,1) == 4) {
        if ( isb2 && (atkTyp == 7 || atkTyp == 8)
                  && (isb2 = !isEgd(atkTgt) && canDdg(atkTgt,atkSrc))     //Dodge
           ) digIn(atkTgt,19,1,10);
        if (isb2 &= dig(atkTgt,19,1)== 10 || canSee(atkTgt,atkSrc))  {
          // A value below 10 gains 10 and any other gains 1, so 3 and 12 both become 13.
          addTo(atkTgt,19,0
          , dig(atkTgt,19,0) < 10 ? 10 : 1);
          digIn(atkTgt,17,0, ++seqCnt);
        }
        // Cleared so step 3 does not also ask the Defend question.
        isb2 = false;
      }
      y2++;
      if( isa2 && (atkTyp==7 || atkTyp==8)
      &&   (dig(atkTgt,19,1)==10 ||
      (B9==4 && dig(atkTgt,19,0) <= 10)))  {
        if ( isEgd(atkTgt)) {
          rpt("211No "+(C4>0?"engaged":"off-line "+C7)+" target Dodge vs this attack. (hit a key)");
          return ;
        }
        if (!canDdg(atkTgt,atkSrc)) {}
      }
      if(isa2&& dig(atkTgt,19,1) == 4 && !canSee(atkTgt,atkSrc)) {
        rpt("211No target Defend vs unseen attack. (hit a key)");
        return ;
      }
     case  3:  y2++;
      if  ( isDef && isb2 )  { // ask whether the target defends
        txt("211Tgt use Defend? 0) no  1) yes: ");
        return;
      }
     case  4:  if  ( isDef && isb2 && inpVal == 1)  {
        digIn(atkTgt,19,1,4);
        addTo(atkTgt,19,0
          , dig(atkTgt,19,0) < 10 ? 10 : 1);
        digIn(atkTgt,17,0, ++seqCnt);
      }
      y2++;
     case  5:  y2++;
      if  (isb2 = atkTyp > 4 && atkItm == 0) {
        chkPfl(atkSrc,2);
        return;
      }
     case  6:   if (isb2) valIn(atkSrc,22,atkItm = itmElm);  //store picked item
      y2++;
     case  7:  y2++;
      if  ( atkTyp == 3) {
        txt("011");
        c2 = modDx(atkSrc,atkTgt);
        eq(a2$,(isa2 = dig(atkSrc,9,2)==0) && isHid ? "?" : ""+c2);
        isb2 = dig(b2 = atkSrc,16,1)<1 && dig(atkSrc,19,4)==3;
        txt("111"+(isa2?"Foe":"Ally") +"'s "+(isb2 && isHid ?"":"Rdy")+" SV: mDX " + a2$ + (isb2 ? " [ no auto fail ]" : ""));
        rol(dibDic,c2,b2);
        return;
      }
     case  8:  d2 = 0;
      if (atkTyp == 3) {
        eq(a2$,(isa2&&isHid ? "" : figNam(atkSrc))+(isa2&&isHid ? "" : " Rdy") + " SV: mDX " + a2$ + '=' +d7
         + (!isa7 && !isb2 ? " auto" : "") + " fails.");
        // isa2 ends true when the roll d7 beats c2 or an auto fail applies. d2 is capped at 1.
        if  (!(isa2 = d7 > c2 || !isa7 && !isb2)) {
          d2 = Math.min(1,locElm(itmGrp,1,cnvCoo(srcCoo)));
        }
      }
      y2++;
      // The tail adds one to y2 and then takes one back when d2 drops to 0. So d2 of 1 resumes at
      // step 9, and d2 of 0 resumes at step 10.
      break;
     case  9:
      break;
     case 10:  atkSrc = dibFig;
      if (atkTyp == 3 && !isa2)  {
        valIn(atkSrc,22,
          isb2 ? itmElm > 0 && isRdy(itmElm) ? itmElm :
         (isArm(atkSrc) ? B7 : 0) : itmElm);
      }
      isa2 = atkTyp < 1
       || atkTyp == 3 && has(atkSrc,"Unarm","wpn")
      && wrd (D7, 4).equals ("1thand");
      if  ( !isa2 && dig(atkSrc,19,0) < 10 ) {
        a2 = atkTyp == 4 ? 10 - B9 : 10;
        addTo(atkSrc,19,0,a2);
        digIn(atkSrc,17,0,++seqCnt);
      }
      clrFig(atkSrc);
      plcFig(atkSrc);
      y2++;
     case 11: if(atkTyp>0 && atkTyp !=2 &&
      (atkTyp!=4 || dig(atkSrc,16,2) > (dig(atkSrc,16,0) + 5) / 6))
      digIn(atkSrc,19,3,0);
      y2++;
     case 12:
      optSrc = 0;
      dibDX = 0;
      dibFig = 0;
      dibDic = 0;
      b2 = 0;
      // reset every figure in the area
      while ( nxtFig (are$, 14) != b2 && (b2 > 0 || (b2 = newFig) > 0)) {
        digIn(newFig,19,0,0);
        if  (!freHnd(newFig) && isA8)  {
          wrdIn(D8,4,wrd(D8,4).substring(0,(C9-1)));
        }
      }
      x2 = 0;
      // Falls into default, so the tail below is skipped.
      go();
     default:
      return;
    }
    y2++;
    if  ( --d2 == 0 )   y2--;
    if (atkTyp == 3 && isa2) {
      txt("01115");
      rpt("211"+a2$);
    } else if  ( atkTyp == 1 || atkTyp == 2 || atkTyp == 4) {
      rpt ("211"+figNam(atkSrc)+" on "+(atkTyp==1?"move.":atkTyp==2?"watch.":"defensive."));
    } else if  ( atkTyp == 3 ) {
      if (isb2= dig(atkSrc,9,2)==1 && atkTgt==atkSrc)chkPfl(d2==0?-srcCoo:atkSrc,-1);
      else    {
        rdyItm ();
      }
    } else {
      useItm();
    }
  }

  public void endRnd () {
    if  (x2!=9) y2=1;
    switch  (y2)   {
     case  1:  x2 = 9;
      txt("011");
      y2++;
     case  2:  y2++;
     case  3:  a2 = itmGrp;
      while  (  a2 < itmEnd)   {
        if  (z1$ [a2].charAt (0) != '$' && isMsl ( pri (a2) ) && val(a2,5) > 0 && C9 < itmGrp) {
          valIn (a2,5,0);
        }
        a2++;
      }
      a2$.setLength(0);
      a2 = itmGrp;
      while  (  a2 < itmEnd)   {
        if  ( z1$ [a2].charAt (0) != '$')   {
          // An effect expires once its value 5 is at most rndCnt. Elements starting with '$' are
          // skipped.
          if  ( wrd (a2, 3).equals ("fx") && val (a2, 5) <= rndCnt)   {
            if ( wrd (a2, 2).equals ("RdIcd") && val (a2, 6) > 0)   {
              if  ( (b2 = locElm (figGrp, 8, wrd (a2, 1))) > 0
              &&  dig (b2, 14, 1) > 0)   {
                addTo (a2, 6,-1);
                if  ( D7 < 1 ) {
                  eq (a2, "$");
                }
                addTo (b2, 14, 1, -1);
                a2$.append (figNam (b2) + " regains modST +1.,");
              }
            } else {
              eq (a2, "$");
            }
          }
          if  ( wrd (a2, 3).endsWith ("wpn") && wrd (a2, 4).endsWith ("hands"))
            wrdIn (a2, 4, str (A9$).substring (0, C9 - 1));
        }
        a2++;
      }
      y2++;
      // Returning leaves y2 at 4. That step only breaks to the tail, which prints the round end
      // and moves on to step 5.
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
}

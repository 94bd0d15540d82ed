import java.awt.Panel;

public class fmnX0Ap extends Panel {

	// x3/x4 select the routine that is waiting for input, y3/y4 its step to resume at
	int x3;
	int x4;
	int y3;
	int y4;
	int newFig;
	int optSrc;
	int optTgt;
	int optItm;
	int atkSrc;
	int atkItm;
	int atkAmo;
	int itmPri;
	int srcPos;
	int srcArc;
	int optTyp;
	int optDic;
	int atkTyp;
	boolean isa3;
	boolean isb3;
	boolean isc3;
	boolean isa4;
	boolean isb4;
	boolean isc4;
	boolean isA8;
	boolean isB8;
	int a3;
	int b3;
	int c3;
	int d3;
	int e3;
	int f3;
	int a4;
	int b4;
	int c4;
	int d4;
	int e4;
	int f4;
	int g4;
	int h4;
	int b5;
	int B3;
	int C3;
	int D4;
	int G5;
	int H5;
	int I5;
	int G6;
	int B7;
	int C7;
	int D7;
	int E7;
	int G7;
	int B8;
	int C8;
	int D8;
	int E8;
	int C9;
	StringBuffer a3$ = new StringBuffer();
	StringBuffer b3$ = new StringBuffer();
	StringBuffer A8$ = new StringBuffer();
	int[] z3 = new int[z3Siz + 1];
	int[] z4 = new int[z4Siz + 1];
	int[] Z3 = new int[Z3Siz + 1];
	int[] Z5 = new int[Z5Siz + 1];
	int[] Z7 = new int[Z7Siz + 1];
	int elmNum;
	int itmElm;
	int xsA;
	int xsB;
	int itmGrp;
	int wpnItm;
	int fxItm;
	int unsCat;
	int hilCat;
	int hafCat;
	int polCat;
	int shdCat;
	int rndCnt;
	int tgtCoo;
	int xsIQ;
	int ordDX;
	int dibDX;
	int dibFig;
	int dibDic;
	char key3$;
	int inpVal;
	boolean isDib;

	public void usrAct() {

		// If any other routine was waiting, start fresh at step 1.
		if (x3 != 4) y3 = 1;
		// steps that leave this block show the option menu, a plain break asks for the target
		l1: {
        switch (y3) {
            case 1:
	x3 = 4;
	// Picking the figure already held in optSrc skips the menu and goes straight to the dice count
	// at step 11.
	if (optSrc == (a3 = newFig)) {
		isa3 = true;
		y3 = 11;
		usrAct();
		return;
	}
	optSrc = a3;
	// A 0 in digit 1 of field 19 means no option is set yet. Take the one in digit 6, and copy
	// field 21 into the target field 20.
	if ((optTyp = dig(optSrc, 19, 1)) == 0) {
		optTyp = dig(optSrc, 19, 6);
		digIn(optSrc, 19, 1, optTyp);
		optTgt = val(optSrc, 21);
		valIn(optSrc, 20, optTgt); 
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
	// Input 0 keeps optTyp. Anything outside 1-9 steps back to 2: A opens alt options, P the
	// profile, and other keys redisplay the menu.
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
	// d3 is the MP divisor per option: 1 gives 1, 4 or 5 give 2, 3 or 7 give 4, 2 or 6 give 6,
	// others 8. The option is refused once MP used exceeds max MP divided by d3, rounded up. With
	// 10 max MP and d3 of 2 the limit is 5, so 6 MP used blocks it. A d3 of 1 never blocks.
	d3 = b3 == 1 ? 1 : (b3 == 4 || b3 == 5) ? 2 : (b3 == 3 || b3 == 7) ? 4 : (b3 == 2 || b3 == 6) ? 6 : 8;
	if (isb3 = (e3 = dig(optSrc, 16, 2)) > ((dig(optSrc, 16, 0) + d3 - 1) / d3) && d3 > 1)
		eq(a3$, "can't " + str(b3$) + " after use of " + e3 + " MP");
	if (!isb3 && (isb3 = b3 > 4 && b3 < 9 && shdArc(optSrc) > 0 && G7 == 1))
		eq(a3$, "can't " + str(b3$) + " through Covering shield");
	if (isb3) {
		y3--;
		rpt("211[ " + str(a3$) + " ]");
		return;
	}
	if (!isa3) digIn(optSrc, 19, 1, optTyp = b3); 
	// A negative field 20 is a hex target, stored as minus the hex number.
	isb3 = val(optSrc, 20) < 0;
	optTgt = Math.abs(C9);
	if (c3 == 1 && (optTyp == 2 || (optTyp > 3 && optTyp < 9)) && optTgt != z3[1] && !isb3) 
		valIn(optSrc, 20, optTgt = z3[1]);
	if ((optTyp == 3 && !isb3 && !isBy(optSrc, 3)) || (optTyp == 4 && (e3 > ((dig(optSrc, 16, 0) + 5) / 6) || !canSee(optSrc, optTgt))))
		valIn(optSrc, 20, optTgt = optSrc);
	if (!isa3 && optTyp != 1 && optTyp != 4 && (optTyp != 3 || optTgt != optSrc) && (optTyp >= 9 || c3 != 1 || optTgt != z3[1])) {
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
	// Input 1 picks a figure through pikFig and resumes at step 6. A larger value is a hex number
	// and is stored negated.
	isb3 = inpVal > 0;
	isa3 = !isb3 && isa3;
	if (inpVal > 1) {
		valIn(optSrc, 20, optTgt = -inpVal);
		isb3 = false;
	}
	y3++;
	if (isb3) {
		atkSrc = optSrc;
		pikFig();
		return;
	}
            case 6:
	if (isb3) valIn(optSrc, 20, optTgt = b5); 
	d3 = (optTyp == 2 || (optTyp == 4 && (optTgt != optSrc))) ? 1 : 0;
	isb3 = d3 > 0 || (optTyp > 4 && optTyp < 9);
	if (isb3) {
		isc3 = d3 > 0 ? !canSee(optSrc, optTgt) : !canHit(optSrc, optTgt);
		tgtCoo = d3 > 0 ? (G5 > 0 ? G5 : Z5[1]) : H5;
		srcPos = arcPos(optSrc, tgtCoo);
		srcArc = G6;
		// Hexes under 1000 are zero-padded to four digits, so 812 shows as 0812.
		if ((isb3 = isc3)) 
			eq(a3$, "can't " + str(b3$) + " at hex " + (tgtCoo < 1000 ? "0" : "") + tgtCoo);
		if (isb3 && shdArc(optSrc) > 0 && ((G7 == 1 && srcPos == 1) || (!isCmn(3, srcArc) && isCmn(C7, srcArc)))) 
			eq(a3$, "can't " + str(b3$) + " through shield side");
	}
	if (isb3) {
		// This goes back to step 2, so the key press redisplays the option menu.
		y3 += -4;
		txt("011");
		rpt("211 [ " + str(a3$) + " ]");
		return;
	}
	y3++;
            case 7:
	optItm = val(optSrc, 22);
	isb3 = optTyp > 4 || (optTyp == 4 && isEgd(optSrc));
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
		txt("111ref item = " + (optItm < itmGrp ? "unk" : wrd(pri(optItm), 1)));
		txt("221 use item  0) no change   1) pick item: ");
		return;
	}
            case 9:
	if ((isb3 = inpVal > 0) || optItm >= itmGrp || optTyp > 4) {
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
	isb3 = (optItm > 0 && itmCat(itmPri) != wpnItm && (B8 != shdCat || optTyp != 4)) || isb3;
	eq(a3$, optItm > 0 ? wrd(itmPri, 9) : "");
	d3 = (isMsl(itmPri) && optTyp == 8 && val(optItm, 5) < 1) || (optTyp == 5 && str(a3$).indexOf("adj") < 0) ? 0 : 1;
	// e3 is the range the option needs: 100 below option 5, 30 for option 8 when isA8, 10 for an
	// item with "hrl", else 1. f3 is I5 for a visible target and 100 otherwise. A needed range
	// above 1 but below f3 refuses the option.
	e3 = optTyp < 5 ? 100 : (isA8 && optTyp == 8) ? 30 : str(a3$).indexOf("hrl") > -1 ? 10 : 1;
	f3 = canSee(optSrc, val(optSrc, 20)) ? I5 : 100;
	if ((isb3 = isb3 | (e3 > 1 && e3 < f3) | d3 < 1)) {
		eq(a3$, d3 < 1 ?  "reload" : "");
		// This also goes back to step 2 and the option menu.
		y3 += -8;
		rpt("211" + (f3 < 100 ? (e3 < f3 ? "Tgt out of range" : "Req " + ((d3 < 1) ? "ammo" : "item") + " unprepared") : "Tgt unseen") + ". [ Hit a key to repik opt. ]");
		return;
	}
	valIn(optSrc, 22, optItm); 
	y3++;
            case 11:
	y3++;
	if (isa3 && (isb3 = optTyp > 4 || optTyp == 3)) {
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
	// Options 3 and 5-8 take 2-9 dice from input, defaulting to 4. Option 2 uses 1, and the rest
	// use 9 if isDib, else 10.
	if (isa3) optDic = isb3 ? (inpVal >= 2 && inpVal < 10 ? inpVal : 4) : optTyp == 2 ? 1 : isDib ? 9 : 10;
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
	txt("111tgt " + (isb3 ? "hex" : "fig") + "= " + (isb3 ? "" + optTgt : figNam(optTgt) + " @" + val(optTgt, 4)));
	txt("421 tgt fig/hex  Ent) no chg   1) pik fig   hex#) tgt hex: ");
	return;
		}
	// When alt options for this figure cleared isa4, the choice ends: y3 goes from 2 to 13, which
	// calls go().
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
	eq(xsB, "Move,Watch,Ready,Defend,Strike,Jab,Hurl,Fire,Use,Dodge,Strike2,Fire2");
	b3 = 1;
	while (b3 < 10) {
		// Options 1-6 go on row 2, columns 1-6, and options 7-9 on row 3, columns 1-3. Option 8
		// gives code 132, so its line starts "1328:".
		txt("1" + ((b3 / 7 + 2) * 10 + (b3 - 1) % 6 + 1) + b3 + ':' + wrd(xsB, b3));
		b3++;
	}
	txt("134A)lt opt" + ((isb3 = a3$.length() > 0) ? "  [ " + str(a3$).substring(0, Math.min(a3$.length(), 9)) + " ] P)" : ""));
	txt("136" + (isb3 ? "" : "P)rofile"));
	txt("211" + figNam(optSrc) + " opt [viz " + wrd(xsB, optTyp) + " tgt: " + (val(optSrc, 20) > 0 ? figNam(C9) : C9 < 0 ? "hex " + -C9 : "none") + " orDX= " + ordDX + "] Ent: Ok");
	}
    
	public void useItm() {
		
		if (x3 != 5) y3 = 1;
        switch (y3) {
            case 1:
	x3 = 5;
	y3++;
            case 2:
				doItm();
	break;
};
	}
	
	public void badUse() {    
		
		if (x3 != 6) y3 = 1;
        switch (y3) {
            case 1:
	x3 = 6;
	y3++;
            case 2:
	x3 = 0;
	go();
	break;
};
	}	

	public void doItm() {

		if (x3 != 7) y3 = 1;
        switch (y3) {
            case 1:
	x3 = 7;
	y3++;
            case 2:   
	itmPri = pri(atkItm);
	if ((isa3 = (itmCat(itmPri) == wpnItm))) 
		doWpn();
	break;
};
	}
	
	public void doWpn() {

		if (x3 != 8) y3 = 1;
        switch (y3) {
            case 1:
	x3 = 8;
	a3 = atkSrc;
	b3 = B8;
	eq(a3$, wrd(a3, 8));
	isa3 = modIq(a3) > 7 && xsIQ > 0 ;
	isa3 = dig(a3, 14, 4) < (wrd(a3, 1).startsWith("Half") ? 2 : 1);
	isb3 = dig(a3, 9, 2) == 1;
	y3++;
			case 2:
	txt("011");
	// Option 8 needs a value of at least itmGrp in the item's field 5. Without one, the step jumps
	// to 7 and ends.
	atkAmo = atkTyp == 8 && val(atkItm, 5) >= itmGrp ? C9 : 0;
	if (atkTyp == 8 && atkAmo < 1) {
		y3 += 5;
		rpt("211" + wrd(itmPri, 1) + " not loaded: aborted.");
		return;
	}
	y3++;
            case 3:
	y3++;
	if (isa3) { 
		d3 = (c3 = dig(a3, 19, 0) % 10) - dig(wrd(itmPri, 10), 1);
		if (d3 < 2) 
		txt("121 [ " + c3 + " hit dice mightn't yield a 2nd damage die. ]");
		eq(a3$, figNam(a3) + (isb3 ? " Weapon Proficiency: 0) Pass  1) Use: " : ((e3 = d3 > 1 ? rdm(6) < 6 ? 1 : 0 : 0) < 1 ? " won't" : " will") + " use Weapon Proficiency."));
		txt("211" + a3$);
		return;
	}
            case 4:
	if (isa3 && ((isb3 ? inpVal : e3) == 1)) {
		addItm(a3, locItm(fxItm, "WpnPr", "fx"));
		valIn(elmNum, 5, rndCnt);
	}
	y3++;
	break;
			case 5:
	break;
            case 6:
	// The ammo, or the item itself for option 7, goes to the target hex, which is passed negated.
	// A fired item's field 5 is then cleared.
	if (atkAmo > 0 || atkTyp == 7) {
		givItm(-tgtCoo, atkAmo > 0 ? atkAmo : atkItm, 1);
		if (atkAmo > 0) valIn(atkItm, 5, 0);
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

		if (x3 != 9) y3 = 1;
        switch (y3) {
            case 1:
	x3 = 9;
	y3++;
            case 2:
	x3 = 0;
	go();
	break;
};
	}
	
	public void pikAlt() {

		// x4/y4 track this routine apart from x3/y3, so it can run while usrAct waits at step 2.
		if (x4 != 1) y4 = 1;
        switch (y4) {
            case 1:
	x4 = 1;
	a4 = atkSrc;
	eq(a3$, "no alts");
	b4 = 0;
	g4 = modMa(a4);
	h4 = C3 < 1 ? 0 : dig(a4, 16, 2);
	isa4 = true;
	y4++;
			case 2:
	txt("011");
	y4++;
	e4 = val(pri(a4), 6) - 1;
	// The posture digit indexes "ly,crouch,stand,rear,arch". Each rise costs one MP, counted in
	// b4, and is offered while below val(pri,6)-1 with MP left.
	if ((isb4 = (d4 = dig(a4, 5, 1)) < e4 && ((h4 + b4) < g4))) {
		a3$.setLength(0);
		txt("121 " + figNam(a4) + " MP used= " + (h4 + b4));
		eq(xsA, "ly,crouch,stand,rear,arch");
		txt("2110) remain " + wrd(xsA, d4) + "ing  1) rise to " + wrd(xsA, d4 + 1) + "ing: ");
		break;
	}
            case 3:
	if (isb4 && inpVal == 1) {
		b4++;
		digIn(a4, 5, 1, d4 + 1);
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
			// Field 5 picks a three-letter tag: -1 gives "low", 0 "ord", 1 "cov". Any other value
			// runs past the string.
			d4 = 3 * (val(Z7[2], 5) + 1);
			txt("131" + wrd(Z7[2], 2) + ' ' + (wrd(Z7[2], 4).substring(0, 2)) + ' ' + "lowordcov".substring(d4, d4 + 3) + " 5) drop  6) lower  7) order  8) cover: ");
		}
		d4 = 3 * (val(Z7[1], 5) + 1);
		txt("121" + wrd(Z7[1], 2) + ' ' + (wrd(Z7[1], 4).substring(0, 2)) + ' ' + "lowordcov".substring(d4, d4 + 3) + " 1) drop  2) lower  3) order  4) cover: ");
		txt("2110) end shield chgs - " + figNam(a4) + " MP used= " + (h4 + b4));
		break;
	}
            case 5:
	// Inputs 1-4 act on the first shield. Inputs 5-8 act on the second and are accepted only when
	// E7 is at least 2.
	if ((isb4 &= inpVal > 0 && inpVal <= 4 * E7)) {
		d4 = Z7[inpVal > 4 ? 2 : 1];
		e4 = inpVal > 4 ? (inpVal - 4) : inpVal;
		if (e4 == 1) {
			isa4 &= !wrd(d4, 2).startsWith("Lg");
			givItm(-val(a4, 4), d4, -1);
		} else if (e4 != (val(d4, 5) - 3)) {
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
		// Afterwards d4 counts the weapons needing a reload, and z4[1] holds the first of them.
		// When only the second needs one, e4 is 1 and f4 is 0, so z4[2] moves into z4[1] and d4
		// stays 1.
		e4 = isMsl(pri(z4[1])) && val(z4[1], 5) < 1 ? 0 : 1;
		f4 = d4 >= 2 && (!(isMsl(pri(z4[2])) && val(z4[2], 5) < 1)) ? 1 : 0;
		z4[1] = z4[e4 + 1];
		d4 -= e4 + f4;
	}
	y4++;
	if (isb4 &= d4 > 0) {
		a3$.setLength(0);
		txt("011");
		if (rndCnt < 2) {}
		rpt("211Reload  0) none  1) " + wrd(pri(z4[1]), 1) + (d4 > 1 ? ("  2) " + wrd(pri(z4[2]), 1)) : ""));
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
		if ((itmElm > 0) && wrd(pri(itmElm), 1).equals(isMsl(pri(e4)) ? str(A8$) : "")) {
			f4 = D8;
			if (rndCnt >= 2) {}
			valIn(e4, 5, itmElm);
			valIn(itmElm, 5, 0);
			while (isRdy(itmElm) && isB8) {
				makRdy(a4, itmElm);
			}
		}
		// This goes from step 8 back to 6, so the next key press rebuilds the reload prompt.
		y4 -= 2;
		if (itmElm > 0) rpt("211" + wrd(pri(e4), 1) + (val(itmElm, 5) > 0 ? (" reload req " + f4 + "; now " + D7 + '.') : " loaded.") + " [ hit a key ]");
		else pikAlt();
		break;
	}
	y4++;
            case 9:
	y4++;
	isb4 = freHnd(a4);
	isc4 = isA8;
	// Double grip is offered only from the option menu, when x3 is 4. When isA8 holds, answer 0 is
	// the accepting one.
	isb4 = x3 == 4 && (d4 = Math.max(C8, D8)) > 0 && ((isb4 && itmCat(itmPri = pri(d4)) == wpnItm && (B8 == unsCat || B8 == hilCat || B8 == hafCat || B8 == polCat) && wrd(itmPri, 4).equals("1hand")) || isc4);
	if (isb4) {
		a3$.setLength(0);
		txt("011");  
		txt("211Double " + wrd(itmPri, 1) + " grip (atk DX-1)?  0) no  1) yes: ");
		break;
	}
            case 10:
	isb4 &= inpVal == (isc4 ? 0 : 1);
	if (isb4) {
		wrdIn(d4, 4, wrd(d4, 4).substring(0, C9 + inpVal - 1) + (isc4 ? "" : "s")); 
	}
	isa4 &= !isb4;
	y4++;
            case 11:
	y4++;
	// On the first MP spent, set up the movement record: marker 2, max MP, start hex and
	// engagement flag. A marker below 1 also clears digits 1 and 2.
	if (b4 > 0) {
		if ((c4 = dig(a4, 16, 4)) < 2) {
			digIn(a4, 16, 4, 2);
			digIn(a4, 16, 0, g4);
			valIn(a4, 15, val(a4, 4));
			digIn(a4, 16, 5, (isEgd(a4) || D4 > 0) ? 1 : 0);
			if (c4 < 1) {
				digIn(a4, 16, 1, 0);
				digIn(a4, 16, 2, 0);
			}
		}
		addTo(a4, 16, 2, b4);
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

}

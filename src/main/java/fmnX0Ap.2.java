import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Screens run as step machines: x1/y1 track the outer procedure (ids 1 to 5) and x2/y2 the inner
 * one (ids 1 to 3). A method called while another id holds the phase starts over at step 1. Step 1
 * claims the id, step 2 redraws the prompt, and later steps consume input.
 */
public class fmnX0Ap extends Panel {
	// x1/x2: procedure currently holding the phase, y1/y2: step within that procedure
	int x1= 1, x2, y1= 1, y2;
	static final Color[] StdHue= {Color.black,Color.magenta,Color.red,Color.orange,Color.yellow
		,Color.green,Color.cyan,Color.blue,Color.lightGray,Color.white};
	int[] hues= {0,0,3,9,0,0,0,6,7,1,2};
	int newSid, sidCnt;
	Font ltr; int ltrPt, typHt, vuWd, vuHt, zonWd
		, mapWd, mapHt, mapTop, mapLft
		, hlfHexSid, areColWd, areRowHt;
	boolean isDon, isNo1;
	char a$, A$; boolean isa2, isb2, isA9;
	int a1, b1, c1, d1;
	int a2, b2, c2, d2, e2, f2, g2, h2, i2
		, A5, C5, A6, B7, D7, B8, B9, E9;
	StringBuffer a1$= new StringBuffer(), a2$= new StringBuffer()
		, A6$= new StringBuffer(), A9$= new StringBuffer()
		, die$= new StringBuffer(), are$= new StringBuffer()
		, wdHt$= new StringBuffer(), notHex$= new StringBuffer()
		, areNot$= new StringBuffer(), areDta$= new StringBuffer()
		, whyEnd$= new StringBuffer();
	int[] z2= new int[z2Siz+1];
	int elmNum, itmElm;
	StringBuffer[] z1$= new StringBuffer[arySiz+1];
	int xsA, xsB
		, sidPoo, figImg, figPoo, itmPoo, figGrp, figEnd
		, itmGrp, itmEnd;
	int amoCat, trnCnt, rndCnt, bstNam;
	int[] drwArg= new int[drwSiz+1];
	char key1$, key2$; int inpVal;
	StringBuffer lin$= new StringBuffer();
	boolean isHid, isObs, isSee, isDib;

	public void sho4th () {
		// Steps 1 and 2 break to the code after the switch, which draws the title and leaves y1 at
		// 3 to wait for a key.
		if (x1!= 1) y1= 1;
		Graphics graphics= getGraphics();
		switch (y1) {
		case  1:				x1= 1; y1++;
			break;
		case  2:
			break;
		case  3:
			if (key1$!= '\b') {
				// Enter jumps to step 5 (options) and any other key except Bksp to step 4 (about
				// page). Bksp draws the card below.
				y1+= key1$== '\n'? 2: 1; sho4th(); return;
			}
			// Centred box with a quarter-width and eighth-height margin, e.g. 800x600 gives
			// a1=200, b1=75, c1=400, d1=450.
			a1= vuWd>>2; b1= vuHt>>3; c1= vuWd-(a1<<1); d1= vuHt-(b1<<1);
			graphics.setColor(StdHue[0]); graphics.fillRect(a1,b1,c1,d1);
										graphics.setColor(StdHue[3]);
				graphics.drawRect(a1,b1,c1,d1);
			zonWd= hlfHexSid; txt("1)BChasing dragons with plastic");
				// Dropping back to step 2 makes the next key redraw the title screen.
				txt("1*Cswords.."); zonWd= a1; y1--;
			txt("222               hit a key");
			return;
		case  4:				b1= 0; a1= 0; c1= vuWd; d1= vuHt;
			graphics.setColor(StdHue[0]); graphics.fillRect(a1,b1,c1,d1);
										graphics.setColor(StdHue[3]);
				graphics.drawRect(a1,b1,c1,d1);
			ltr= new Font("SanSerif",0,ltrPt-1); graphics.setFont(ltr);
			// zonWd is parked in a1 and vuHt is raised by one only while the body lines are
			// written. Both are restored below.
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
			zonWd= a1; y1-= 2;
			txt("222               hit a key");
			return;
		case  5:				useOpt();
		default:
			return;
		}  // switch (y1
		shoBd(); shoMap(); shoFrc();
		a1= vuWd>>2; b1= vuHt>>3; c1= vuWd-(a1<<1); d1= vuHt-(b1<<1);
		graphics.setColor(StdHue[0]); graphics.fillRect(a1,b1,c1,d1);
									graphics.setColor(StdHue[3]);
			graphics.drawRect(a1,b1,c1,d1);
		// Two 7-field records start at fields 1 and 8, so c1 takes only 0 and 7. Fields 3 to 6 are
		// centre x, centre y, width and height. The first gives corners 80..180 by 40..140.
		eq(xsB,"8,7,130,90,100,100,1,8,2,205,90,100,100,1");
		for (c1= 0; c1< 8; c1=c1+7) {
			drwArg[11]= val(xsB,c1+3);
			drwArg[12]= val(xsB,c1+4);
			drwArg[7]= drwArg[11]+(a1=val(xsB,c1+5)/2);
			drwArg[8]= drwArg[12]-(b1=val(xsB,c1+6)/2);
			drwArg[5]= drwArg[11]-a1; drwArg[6]= drwArg[8];
			drwArg[9]= drwArg[5]; drwArg[10]= drwArg[12]+b1;
			a1= figImg+val(xsB,c1+7);
			drw(0,0,wrd(xsB,c1+1)
				+":["+z1$[a1].toString()+"]"+wrd(xsB,c1+2)
				+":]");
		}  // for (c1= 0
		ltr= new Font("SanSerif",Font.BOLD,(3*typHt)); graphics.setFont(ltr);
		// The first Foeman line is written with hue slot 3 forced to 1 and the second with 3, then
		// the slot is restored from b1.
		a1= zonWd; zonWd= hlfHexSid; b1= hues[3]; hues[3]= 1;
		txt("5'DFoeman"); hues[3]= 3;
		txt("1'DFoeman");	hues[3]= b1;
		ltr= new Font("SanSerif",0,ltrPt); graphics.setFont(ltr);
		txt("5\"HRoleplaying venue"); txt("5)HOnfall scenario of");
		txt("5*Ethe MindWand complex"); txt("5+D(a Melee/ Wizard rehash)");
		txt("5-EFreeware playtest rel X0"); zonWd= a1;
		y1++;
		txt("222          ick: Bksp, re: *, start: Enter");
	}  // public void sho4th ()
	public void useOpt () {
		if (x1!= 2) y1= 1;
		switch (y1) {
		case  1:
			x1= 2; isDib= true; y1++;
			break;
		case  2:
			break;
		case  3:
			// A changed board size steps back to 2, which reruns the size prompt through chgBd.
			if (a2!= b2) {
				y1--; useOpt(); return;
			}
			y1++;
		case  4:							y1++; inpVal= 0;
		// Falling through from step 4 zeroes inpVal, so isObs is set only when step 5 is entered
		// directly with input 1.
		case  5:							isObs= inpVal== 1;
				isSee= false; isHid= false;
			y1++; makFig();
			return;
		case  6:				y1++;
		case  7:				encRev();
		default:
			return;
		}
		y1+= 2; chgBd();
	} // public void useOpt ()
	public void encRev () {
		if (x1!= 3) y1= 1;
		switch (y1) {
		case  1:				x1= 3;
			trnCnt++;
			eq(are$,"Aa"); eq(areNot$,areOut(notHex$)); eq(xsA,areOut(wdHt$));
			dimVu(areColWd=val(xsA,2),areRowHt=val(xsA,3),vuHt,vuWd);
			// Shift binds looser than minus, so this centres the map: (600-400)>>1 = 100.
			mapTop= vuHt-mapHt>>1; mapLft= vuWd-mapWd>>1;
			// Rounds bstNam up to the next ten: 37 becomes 40 and 40 becomes 50.
			areDta$.append(","+str(are$)+"0"); bstNam= 10*(bstNam/10+1); y1++;
		case  2:				eq(xsA,"109,108,209,208");
			for (b1= figGrp,c1= 0; b1< figEnd; b1++) {
				if(!isAre(b1)&& isA9 && A$!= 'A') wrdIn(b1,3,str(are$));
				// The pre-increment stops at four Adv figures, which get positions 1 to 4 of xsA
				// in turn.
				if((isAre(b1)|| B9> -1)&& wrd(b1,2).equals("Adv")&&++c1< 5)
					wrdIn(b1,4,wrd(xsA,c1));
			}
			shoBd(); shoMap(); y1++;
		case  3:				genBst(vacSid());
			// a1 keeps C5 for the profile shown in step 5 and the opponent line below.
			wrdIn(A5,1,"Computer"); valIn(C5,4,1502); digIn(a1=C5,5,0,2); y1++;
			break;
		case  4:
			break;
		case  5:				y1++;
			// A hidden opponent skips the profile and goes straight into the rounds.
			if (!isHid) { chkPfl(a1,0); return; }
		case  6:				oneRnd();
		default:
			return;
		}
		txt("011"); shoObs(locElm(figGrp,2,"Adv")); y1++;
		txt("121opp "+wrd(pri(a1),1)+", Gra="
			+dig(a1,11,2));
		eq(a1$,"(Description of encounter & opponents.)");
		if (!isHid) eq(a1$,"Hit a key to see profile of opponent.");
		txt("211"+a1$);
	}  // public void encRev ()
	public void oneRnd () {
		if (x1!= 4) y1= 1;
		switch (y1) {
		case  1:				x1= 4;				rndCnt= 0; y1++;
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
			if (!isNo1&& nxtFig(are$,4)!= 0
				&& !isNo1 && !isDon&& rndCnt<=10) {
				for (newSid= sidPoo; newSid< sidPoo+sidCnt; newSid++)
					if(nxtFig(are$,5)== 0) a1= 10*a1+val(newSid,2);
				if(a1==0 && nxtFig(are$,14)>0) {
					if(nxtOrd()>0) pikAct(); else exeAct(); return;
				}
			}  y1++;
		// Once rndCnt passes 10, step 6 takes no more actions and this ends the game as a draw.
		case  7: if(isNo1 || isDon || rndCnt>10 || a1>0) { endGam(); return; }
			y1= 2;						endRnd();
		default:
			return;
		}
		rndCnt++; y1++;		chkIni();
	} // public void oneRnd ()
	public void endGam () {
		if (x1!= 5) y1= 1;
		switch (y1) {
		case  1:				x1= 5; y1++;
			break;
		case  2:
			break;
		case  3:
			// Resumes from b1 so each call reports only one recovering figure.
			for (c1= b1; c1< figEnd; c1++)
				if(modSt(c1)> 0&&dig(c1,14,1)> 0) {
				// (B9+1)>>1 rounds half up, e.g. B9=3 takes 2 off.
				b1= c1+1; addTo(c1,14,1,-(B9+1>>1));
				rpt("211"+figNam(c1)+" recovers "+-D7
					+" [transient] exhaustion.");
				return;
			}  y1++;
		case  4:				y1++;
			chkPfl(locElm(figGrp,2,"Adv"),0);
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
			: rndCnt> 10? "draw duration" : "");
		txt("211done "+whyEnd$);
	}  // public void endGam ()
	public void chgBd () {
		if (x2!= 1) y2= 1;
		switch (y2) {
		case  1:				x2= 1; y2++;
			break;
		case  2:
			break;
		// An input below 2 keeps the current size. a2 is the new value and b2 the old.
		case  3:				a2= inpVal< 2? hlfHexSid:inpVal; b2= hlfHexSid;
			hlfHexSid= a2; x2= 0; 					bdSiz(a2!= b2);
			hexFit(); if(a2== b2) reTrd();
		default:
			return;
		}
		y2++; 	txt("112new hlfHexSid (now= "+hlfHexSid+")  Ent: Ok");
			txt("422 =");
	} // public void chgBd ()

	public void makFig () {
		if (x2!= 2) y2= 1;
		switch (y2) {
		case  1:				x2= 2;				eq(are$,"My");
			eq(areNot$,areOut(notHex$)); eq(xsA,areOut(wdHt$));
			dimVu(areColWd=val(xsA,2),areRowHt=val(xsA,3),vuHt,vuWd);
			mapTop= vuHt-mapHt>>1; mapLft= vuWd-mapWd>>1; shoBd(); shoMap();
			wrdIn(newSid= vacSid(),1,"Player"); y2++;
			break;
		case  2:
			break;
		case  3:
			addFig(wrd(b2=figPoo+(inpVal>= 0&&inpVal<= 5? inpVal:0),1)+",Adv,@,303,5"
				+(val(b2,6)-1)+",1,30,nam,"+wrd(newSid,2)+",101010,H00,0,mr");
			shoFig(a2= A6); y2++;
			txt("011");
			rpt("211Your "+wrd(b2,1)+"'s gender: 0) male  1) female ");
			return;
		case  4:				a$= (isa2= inpVal!= 1)? 'm':'f'; y2++;
			eq(a2$,isa2? "His" : "Her");
			rpt("211"+str(a2$)+" handedness: 0) right  1) left ");
			return;
		case  5:				wrdIn(a2,13,""+a$+(inpVal!= 1? 'r' : 'l')); y2++;
			rpt("311"+str(a2$)+" name: ");
			return;
		case  6:				eq(a2$,lin$); if(a2$.length()< 1) eq(a2$,"Testor");
			wrdIn(a2,8,str(a2$)); y2++;
			rpt("211"+str(a2$)+"'s class: 0) hero  1) wizard");
			return;
		case  7:				inpVal= 0;
			digIn(a2,11,0,((isb2= inpVal!= 1)? 'H' : 'W')-'0'); y2++;
			rpt("211"+str(a2$)+"'s level (beg= 0): ");
			return;
		case  8:				digIn(a2,11,1,(inpVal>= 0&& inpVal<= 9)
				? inpVal : 0); isa2= E9> 0;
			y2++;
			// c2 is the point pool to spend. ST defaults to base d2 plus half the pool, capped at
			// g2.
			c2= dig(b2,3,5)+ E9;
			if("Elf,Dwarf".indexOf(wrd(b2,1))> -1) c2-= 2;
			d2= dig(b2,3,0); if(wrd(b2,1).equals("Dwarf")) d2+= 2;
			i2= wrd(b2,1).equals("Orc")? d2+1: d2;
			rpt("411"+str(a2$)+"'s ST"+(isa2? ": "
				: " ("+i2+".."+(g2=dig("@;A9??",b2-figPoo))+"): "));
			return;
		case  9:				if (inpVal< 1) inpVal= Math.min(g2,d2+(c2>>1));
			z2[0]= isa2? inpVal : Math.min(g2,Math.max(inpVal,i2));
			// Points spent above base leave the pool, e.g. d2=8, c2=8, g2=14: the default ST 12
			// leaves c2=4.
			c2-= z2[0]-d2; y2++;
			e2= dig(b2,3,1); if(wrd(b2,1).equals("Elf")) e2+= 2;
			f2= dig(b2,3,2);
			// i2 points are held back from DX so that z2[2] ends at least 7, and above the chosen
			// ST when f2 exceeds base ST.
			i2= f2> d2&& z2[0]>=f2? z2[0]-f2+1:0;
			i2+= f2+i2< 7? 7-(f2+i2): 0;
			rpt("411"+str(a2$)+"'s DX"+(isa2
				? ": "
				: " ("+(g2= e2> f2&& c2> 0? e2+(c2+1>>1): e2)
					+".."+(h2= d2> e2? Math.min(z2[0]-1,c2-i2+e2)
						: c2-i2+e2)+"): "));
			return;
		case 10:				if (inpVal< 1) inpVal= c2+e2;
			z2[1]= isa2? inpVal : Math.min(h2,Math.max(inpVal,g2));
			// The total f2+c2+e2 is conserved: whatever DX doesn't take goes to z2[2].
			z2[2]= f2+c2+e2-z2[1];
			for (c2= 0; c2<=2; c2++) digIn(a2,10,c2,z2[c2]);
			tlyIq(a2); y2++;
			rpt("411"+str(a2$)+"'s experience points: ");
			return;
		case 11:				valIn(a2,12,inpVal); addItm(a2,locItm(itmPoo,"Unarmed","wpn"))
				; addItm(a2,locItm(itmPoo,"Dagger","wpn")); y2++; y2++; chkPfl(a2,3);
			return;
		case 12:			y2++; chkPfl(a2,3);
			return;
		case 13:				if (itmElm> 0) { addItm(-val(a2,4),itmElm);
					if(Math.max(itmCat(B7),B8)== amoCat) addTo(elmNum,6,12);
				if (isa2= takItm(a2,c2=elmNum)) { givItm(a2,c2,-1); if(c2!=elmNum) eq(c2,"$");
				if(wrd(itmElm,9).startsWith("msl:"))
					{eq(die$,str(A9$)+'+');
					addItm(a2,locElm(amoCat,1,die$.substring(4,die$.indexOf("+"))));
					addTo(elmNum,6,12);}
			} }  y2++;
			txt("011");
			if (itmElm> 0) {
				if(isa2){ chkPfl(a2,-1); return; }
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
		case 15:				if (inpVal!=0 && key2$!='\b') {
				if (inpVal==1) {
					for (c2= itmGrp; c2< itmEnd; c2++)
						if(z1$[c2].charAt(0)!='$' && str(a2$).startsWith(wrd(c2,1))
								&& wrd(c2,4).indexOf("hand")>-1)
							eq(z1$[c2],"$");
					y2--; chkPfl(a2,-1); return;
				}
				while(locElm(itmGrp,1,"@")>0) eq(elmNum,"$");
				if (inpVal==3) { clrFig(a2); eq(a2,"$"); }
				if (inpVal<4) { while(locElm(itmGrp,1,cut(str(a2$)))>0) eq(elmNum,"$");
					// Option 3 returns to the race prompt. Options 0 and 2 return to step 11 and
					// keep the experience points.
					y2-= inpVal==3? 13: 4; inpVal= val(a2,12); makFig(); return; }
				y2++; tlyIq(a2); x2= 0; go(); return;
			}
			// Input 0 and Bksp both land on step 12 to show the profile again.
			y2-= 3; makFig();
			return;
		case 16:				tlyIq(a2); x2= 0; go();
			return;
		default:
			return;
		}
		y2++;
		txt("011");
		txt("113- In The Armory -");
		txt("131 0) Human  1) Elf  2) Dwarf  3) Halfling  4) Orc  5) Goblin");
		txt("221Choose your figure's race: ");
	}  // public void makFig ()
	public void chkIni () {
		if (x2!= 3) y2= 1;
		switch (y2) {
		case 1:				x2= 3; y2++;
		case 2:				y2++; txt("011"); txt("115trn "+trnCnt+", rnd "+rndCnt);
				// Reads the digit after ","+are$ in areDta$, which encRev seeds as 0. The side
				// with that number gets +1 initiative.
				b2= dig(areDta$,str(areDta$).indexOf(","+are$)+are$.length()+1);
			for (a2=sidPoo; a2< sidPoo+sidCnt; a2++)
				if(locDig(-figGrp,9,1,d2=val(a2,2))> 0) {
				c2= dig(dic(1,"side "+d2+" ini"),0);
				if(b2==d2) { txt("131"+wrd(a2,1)+" +1="+ ++c2);
					try{Thread.sleep(500);}catch(InterruptedException e){} }
				digIn(a2,3,0,c2);
				digIn(a2,3,1,0);
			}
		case 3:				x2= 0; go();
			break;
		default:
			break;
		}
	}  // public void chkIni ()
}  // public class fmnX0Ap extends Panel

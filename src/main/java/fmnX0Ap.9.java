import java.awt.Panel;

public class fmnX0Ap extends Panel {
	int x5, y5;
	int[] hues = { 0, 0, 3, 9, 0, 0, 0, 6, 7, 1, 2 };
	int newFig;
	int optSrc, movSrc, atkSrc;
	int movTyp, movFac;
	int typHt, vuWd, vuHt, vuLnY;
	int mapWd, mapHt, mapTop, mapLft, hlfHexSid, mapColWd, mapRowHt;
	char a$, A$;
	boolean isa5, isb5, isa7, isB5, isA8, isB8;
	int a5, b5, c5, d5, e5, f5, g5, h5, i5, j5, k5, l5, m5;
	int d7, C4, D4, D5, B6, G6, B7, E7, A8, B8, A9, B9, C9;
	StringBuffer a5$ = new StringBuffer();
	StringBuffer b5$ = new StringBuffer();
	StringBuffer A6$ = new StringBuffer();
	StringBuffer A8$ = new StringBuffer();
	StringBuffer are$ = new StringBuffer();
	int[] z5 = new int[ z5Siz +1 ];
	int[] Z4 = new int[ Z4Siz +1 ];
	int[] Z5 = new int[ Z5Siz +1 ];
	int[] Z6 = new int[ Z6Siz +1 ];
	int[] Z7 = new int[ Z7Siz +1 ];
	StringBuffer[] z1$ = new StringBuffer[ arySiz +1 ];
	int elmNum, itmElm, fxItm, xsA, xsB, srcCoo, atCoo, toCoo;
	int tlnItm, mscItm, wpnItm, itmGrp, itmPoo, figGrp, amoCat;
	int itmEnd, rndCnt, modST, modDX, modIQ, xsIQ;
	char key7$;
	boolean isHid, isSee;

//	a5 <0: items in hex -a5, else figure a5; |m5|: 0 look, 1 ready, 2 use, 3 acquire;
//	Enter acts on the picked item only when m5 <0
public void chkPfl( int a5, int m5 ) {
	// x5 names the routine that owns the step counter; if another routine last ran, start over at
	// step 1, otherwise resume at step y5.
	if ( x5 != 2 ) {
		y5 = 1;
	}
	switch ( y5 ) {
	case 1:
		x5 = 2;
		this.a5 = a5;
		this.m5 = m5;
		b5 = Math.abs(m5);
		// Shift binds looser than plus, so c5 = (vuHt + vuHt/8)/2; for vuHt 480 that gives
		// (480+60)/2 = 270. With typHt 16, e5 = (480-270)/16 = 13 text rows.
		c5 = vuHt + (vuHt>>3) >> 1;
		e5 = (vuHt -c5) /typHt;
		f5 = vuWd /3;
		h5 = -(vuHt +vuLnY) /typHt;
		i5 = -e5;
		l5 = hlfHexSid;
		dimVu( mapColWd, mapRowHt, c5 +vuLnY, vuWd -f5 );
		// The whole difference is halved, which centres the map above the e5 text rows.
		mapTop = vuHt -e5*typHt -mapHt >> 1;
		// The left third (f5) is kept for text, and the map is centred in the rest.
		mapLft = f5 +(vuWd -f5 -mapWd >> 1);
		y5++;
	case 2:
		shoBd();
		shoMap();
		shoFrc();
		d5 = (isa5 =b5 ==3) ? wpnItm : itmGrp;
		z5[1] = g5 =0;
		eq( a5$, cut(this.a5 <0 ? cnvCoo(-this.a5) : isa5 ? "" : wrd( this.a5, 8) ));
		if (this.a5 < 0) {
			// The Rock entries added here are cleared again in step 6.
			addItm( this.a5, locItm( itmPoo, "Rock", "wpn" ));
		}
		y5++;
	case 3:
		itmElm = z5[1];
		for (;;) {
			// This fills up to e5+1 matches. An extra match means another page exists; the page is
			// cut to e5 rows and d5 moves to the first item of the next page.
			for (c5 =0;c5 <=e5;) {
				d5 = locElm( d5, 1, str(a5$) );
				if (d5 > 0
						&& !(isa5 && d5 >= fxItm)
						&& (b5 ==0
							|| b5 ==1 && (isRdy(d5) && !str(A8$).equals("mem")
									|| !isA8 && isB8 )
							|| b5 ==2 && itmCat(pri(d5)) !=tlnItm
									&& A8 !=fxItm
							|| b5 ==3
								&& "Unarmed,Cleaver,Defend opt".indexOf(wrd( d5, 1)) <0
								&& !wrd( d5, 2).equals("crude") && wrd( d5, 3).charAt(0) !='&'
									&& !wrd( d5, 3).equals("amo")
							|| this.a5 ==-srcCoo )) {
					z5[++c5] = d5;
				}
				// This also fires when locElm finds nothing, so an empty list ends the scan.
				if (isb5 =d5<1 || ++d5 >=(isa5 ? fxItm : itmEnd) ) {
					d5 = isa5 ? wpnItm : itmGrp;		//	wrap to first item
					break;
				}
			}
			if (c5 > e5) {
				d5 = locElm( z5[c5 =e5]+1, 1, str(a5$) ) >0
						? elmNum : itmEnd;
				if (itmElm == z5[1] ) {
					isb5 = d5 > (g5 =(isa5 ? fxItm : itmEnd));
				}
			}
			// When paging up, g5 holds the old first item. Pages are rescanned from the start
			// until the next page would begin at or past it.
			if (isb5 || d5 >= g5) {
				// After paging up the cursor lands on the last row; otherwise it lands on the
				// first.
				f5 = g5 <1 ? 1 : c5;
				y5++;
				break;
			}
		}
	case 4:
		mrkHex( this.a5 < 0 ? -this.a5 : val( this.a5, 4 ), hues[9] );
		if ( this.a5 >= figGrp) {
			shoFig( this.a5 );
		}

		txt("0" +dig(h5+1) +"192" );									//	top line
		txt("1" +dig(h5+1) +"1" +(this.a5 < 0 				//	fig line
						? "hex " + (this.a5 > -1000 ? "0" : "") +(-this.a5) +": " +a5$
						: figNam(this.a5) ));
		if (this.a5 >= figGrp ) {
			isb5 = isSee || !isHid || dig( this.a5,9,2) ==1;
			eq( b5$, wrd( this.a5, 11).charAt(0)=='H' ? "hero"
					: A$ =='W' ? "wizard" : "" );
			txt("1" +dig(h5+2) +"1"
					+(wrd( this.a5, 13).charAt(0)=='m' ? "male" : "female")
					+(   b5$.length() <1 ? "base " : " " )
					+   wrd( pri( this.a5), 1).toLowerCase() +' '
					+   (isb5 ? str(b5$) : "unk" ));
			txt("1" +dig(h5+4) +"1 DX "
					+(isb5 ? "" +(g5 =dig(this.a5,10,1)) +(g5 ==modDx(this.a5,0) ? ""
						: " ("+(modDX -g5) +')') : "unk" ));
			txt("1" +dig(h5+3) +"1 ST "
					+(isb5 ? "" +(g5 =dig(this.a5,10,0)) +(g5 ==modST  ? ""
						: " ("+(modST -g5) +')') : "unk" )
					+(dig(this.a5,14,1) >0 ? " e" +B9 : ""));
			txt("1" +dig(h5+5) +"1 IQ "
					+(isb5 ? "" +(g5 =dig(this.a5,10,2))  +(g5 ==modIQ ? ""
						: " ("+(modIQ -g5) +')') : "unk" )
					+((g5 =xsIQ/10) >0 ? "  u" +g5 : "  ")
					+((k5 =xsIQ%10) >0 ? (g5 >0 ?"/":"") +"f" +k5 : "" ));
			eq( xsA, "ly,crouch,stand,rear,arch" );
			eq( b5$, wrd( xsA, dig( this.a5,5,1)) +"'g" );
			txt("1" +dig(h5+6) +"1 MA "
					+(isb5 ? "" +modMa(this.a5) : "unk") +"  " +b5$ );
			txt("1" +dig(h5+7) +"1  ep " +wrd( this.a5, 12));
		}
		// Each label is padded to 8 characters, so b5 must stay within 0..3.
		txt("1" +dig(i5) +"1 "+"looking readyingpicking taking  ".substring(8*b5,8*b5+8) );
		txt("0" +dig(i5+1) +'1' );
		for (g5 =1;g5 <=c5;++g5) {
			k5 = pri( j5 =z5[g5] );
			switch (b5) {
			case 0:				//	look
				eq( b5$, z1$[j5].substring(nthDiv( z1$[j5], 2 )) );
				break;
			case 1:				//	ready
				eq( b5$,
						wrd( k5, 1).substring(0,Math.min(C9,10))
						+(isMsl(k5) ? " (" +(val( j5, 5 )>=itmGrp ? '+' : '-' ) +')' : "") +','
						+(    wrd( j5, 3).charAt(0)!='='
							&& val( j5, 6 )>0  ? ("+" +C9) : wrd( j5, 6)) +','
						+(isRdy(j5) && isB8 ? "*" : "")
						+(isA8 && (wrd( k5, 4).equals("2hand") || wrd( j5, 4).endsWith("hands")) ? "hands" : wrd( j5, 4)) +','
						+wrd( j5, 7));
				break;
			case 2:				//	use
				eq( b5$,
						wrd( k5, 1).substring(0,Math.min(C9,10))
						+(isMsl(k5) ? " (" +(val( j5, 5 )>=itmGrp ? '+' : '-' ) +')' : "") +','
						+(	  wrd( j5, 3).charAt(0)!='='
							&& val( j5, 6 )>0  ? ("+" +C9) : wrd( j5, 6)) +','
						+(k5>=mscItm && k5<fxItm && isRdy(j5) && isB8
							? "*" : "")
						+((   isA8
							&& (wrd( k5, 4).equals("2hand") || wrd( j5, 4).endsWith("hands"))) ? "hands" : wrd( j5, 4)) +','
						+wrd( j5, 7));
				break;
			default:			//	acquire
				eq( b5$,
						wrd( j5, 1)
						+(val( j5, 7 ) >0
							? ",ST " +C9 +(C9 <10 ? "     " : "   ")
								+(wrd( j5, 9 ).indexOf("ofh") >-1 ? "offhand" : wrd( j5, 4)) +','
								+insStr(wrd( j5,10).substring(0,Math.min(C9,9)),2," ")
							: "" )
						+(   "shd,amr".indexOf(wrd( j5,3)) >-1
								? ",DX-"  +dig(j5,9,1)
										+" MA-" +dig(j5,9,3)  +','
										+"Pr: "+dig(j5,10,0)
										+" Rt: "+dig(j5,10,1)
										+" Bl: "+Math.abs(dig(j5,10,2))
								: ""));
				break;
 			}
			a$ = dig(i5+g5);
			if (isa5) {
				eq( xsB, b5$ );
				txt("1" +a$ +"1   " +wrd(xsB,1));
				txt("1" +a$ +'3' +wrd(xsB,2));
				txt("1" +a$ +"4              " +wrd( xsB, 3));
			} else {
				txt("1" +a$ +"1   " +b5$);
			}
		}
		txt("011");
		txt("111" +"chkrdyuseacq".substring( 3*b5, 3*b5 +3)		//	prompt line
				+"- Bsp: quit, Ent: " +(b5 ==0 ? "null" : "pick")
				+", =/-: view, oth: scan (<: up)");
		key7$ = '?';
		y5++;
	case 5:
		// ',' and '8' also move up. Any other key moves down one row.
		a$ = "<,8".indexOf(key7$) >-1 ? '<' : key7$;
		if (a$ != '\b' && a$ != '\n') {
			if (a$ != '?') {				//	'?' only redraws the cursor
				txt("021");
				// Assignment binds loosest, so f5 changes by -1 or +1 before the page bounds are
				// tested.
				if (a$ == '=' || a$ == '-' || (f5 +=a$ == '<'?-1:1) <1 || f5 >c5) {
					if (a$ == '=') {
						if (isAre(newFig =this.a5)) {}
						if (locFig( are$, 24 ) != this.a5) {
							eq(	a5$, wrd( this.a5 =newFig =D4, 8) );
						}
					}
					if (a$ == '-' && ++b5 >3) {
						b5 =0;
					}
					if (f5 <1) {
						d5 = isa5 ? wpnItm : itmGrp;
					}
					g5 =f5<1 ? z5[1] : 0;
					// Leaving the page rescans from step 3 and keeps g5. A view or mode change, or
					// moving down on an empty list, goes back to step 2.
					y5 -= (f5 <1 || (f5 >c5 && c5 >0)) ? 2 : 3;
					// x5 is still 2, so the arguments are ignored and the call resumes at step y5.
					chkPfl( 0, 0 );
					return;
				}
			}
			txt("2" +dig(i5 +f5) +"1>" );
			return;
		}
		if (this.m5 <0 && a$ == '\n') {		//	Enter: act on picked item
			if (b5 ==1) {		//	make ready itm
				makRdy( this.a5 >= figGrp ? this.a5 : atkSrc, z5[f5] );
				// Stepping back one step redraws the list after readying.
				--y5;
			}
			if (b5 ==3) {							//	take item
				addItm( -val( this.a5, 4 ), z5[f5] );
				if (Math.max( itmCat(B7), B8) ==amoCat) {
					addTo( elmNum, 6,12 );
				}
				if (takItm( this.a5, g5 =elmNum ) ) {
					givItm( this.a5, g5, -1 );
					if (g5 !=elmNum) {
						eq( g5, "$");
					}
					txt("121OK: " +figNam(this.a5) +" takes " +wrd( z5[f5], 1) +" " +wrd(A9,3));
				} else {
					eq( g5, "$" );
					txt("121" +A6$);
				}
			}
			// A '?' key makes the re-entry only redraw the cursor.
			key7$ = '?';
			chkPfl( 0, 0 );
			return;
		}
		// Backspace leaves itmElm 0. Enter hands back the picked item only when m5 >= 0.
		itmElm = f5 <= c5 && this.m5 >=0 && a$ == '\n' ? z5[f5] : 0;
		y5++;
	case 6:												//  restore full map view
		if (this.a5 < 0 && cooItm( -this.a5 ) ) {
			for (j5 =1;j5<=B7;++j5) {
				if (wrd( j5, 1).equals("Rock") ) {
				  	eq( j5, "$" );
				}
			}
		}
		// This restores the value saved in step 1, before the narrowed dimVu call.
		hlfHexSid = l5;
		dimVu( mapColWd, mapRowHt, vuHt, vuWd );
		mapTop = vuHt -mapHt >> 1;
		mapLft = vuWd -mapWd >> 1;
		shoBd();
		shoMap();
		shoFrc();
		x5 = 0;
		go();
		return;
	}
}
public void tryMov() {
	if ( x5 != 3 ) {
		y5 = 1;
	}
	switch ( y5 ) {
	case 1:
		x5 = 3;
		a5$.setLength(0);
		h5 = arcPos( movSrc, toCoo );
		i5 = h5 ==4 ? 0 : G6;
		j5 = 0;
		y5++;
	case 2:
		if (!(isa5 = (toOk( movSrc, toCoo, movFac )
				|| (isB5 && (movTyp%10 == 4 || movTyp%10 == 5))))) {
 			eq( a5$, (!isB5 ? "No" : "Blocked") +" To hex." );
		}
			d5 =0;
			if (isa5) {								//	hex occ?
				// This collects each figure, other than the mover, with dig(...,5,1) > 1 in the
				// target hexes, without duplicates.
				for (a5 =1;a5 <=D5;a5++) {
					if (cooOcc( Z5[a5], 3 )) {
						for (b5 =1;b5 <=B6;b5++) {
							if ((Z6[b5] !=movSrc) && dig(Z6[b5],5,1) >1 ) {
								for (isb5=true,c5 =1;c5 <=d5;c5++) {
									if (z5[c5] ==Z6[b5] ) {
										isb5=false;
									}
								}
								if (isb5) {
									z5[++d5] =Z6[b5];
								}
							}
						}
					}
				}
				if (!(isa5 = d5 <1 || h5 ==1)) {	//	can enter
					eq( a5$, "Can't enter occupied hex." );
				}
			}
		if (!isa5) {
			// Jump from step 2 to step 9, which only ends the move.
			y5+=7;
			tryMov( );
			return;
		}
		// Count on first so that the resume after rpt reaches step 3.
		y5++;
		if (d5 >0) {							//	check fro etiquette
			mapFig( movSrc );
			// Keep the mover's hexes, since mapFig overwrites Z7 for each other figure.
			System.arraycopy( Z7, 1, Z4, 1, e5 =E7 );
			for (isb5=false,f5 =0,a5 =1;a5 <=d5;a5++) {
				mapFig( z5[a5] );
				for (b5 =1;b5 <=E7;b5++) {
					for (c5=1;c5<=D5;c5++) {
						if (Z7[b5]==Z5[c5]&&!hav( z5[a5], "Unbal", "fx" )
								&&   arcPos( z5[a5], Z4[c5] ) ==1) {
							isb5=true;
  							f5 =Math.max( f5, val( pri( z5[a5] ), 2));
						}
					}
				}
			}
			if (isb5) {
				txt("011");
				// (x+99)/100 rounds up to hundreds. With an MP pen of 3, mover 250 (3) and
				// strongest front 150 (2), the penalty is 3-1 = 2. j5 carries it into step 5.
				j5 += (a5 =Math.max( 0,			//	- fro mp pen
						dig( dic(1,"MP pen"), 0 )
						-   Math.max( 0,
								(   val( pri(movSrc), 2 ) +99)/100
								-   (f5                   +99)/100)));
				rpt("211" +figNam(movSrc) +" adds MP+" +a5 +" for Fro ety." );
				return;
			}
		}
	case 3:
		b5 = modDx( movSrc, 0 );				//	modDX, modST
		g5 = modST;
		isa5 = isEgd(movSrc) || D4>0;			//	engd?
		System.arraycopy( Z4, 1, z5, 1, c5 =C4 );
		y5++;
		if (isb5 =movTyp == 6) {				//	type 6: DX roll against the strongest foe's ST
			d5 =0;
			e5 = dig( movSrc,5,1);
			for (f5 =1;f5 <=c5;++f5) {
				if (	movSrc != z5[f5]
						&&  atCoo == val( z5[f5], 4 )
						&&   (e5   == dig( z5[f5],5,1) )) {
					d5 = Math.max( d5,
							modSt( z5[f5] ) *(isFoe( z5[f5], movSrc ) ? 1 : 0));
				}
			}
			// Java truncates toward zero, so the +1 rounds only non-negative halves up. With DX
			// 12, ST 10 vs 14: 12-2 = 10. With ST 15 vs 12: 12+2 = 14.
			d5 =Math.max( 1, b5 +((g5-d5)  + (g5<d5?0:1)) /2 );	//	roll DX
			txt("124(vs DX+(Δ" +"ST)/2: "+(isHid && dig(movSrc,9,2)==0 ? "?" : ""+d5)+')');
			rol( 5, d5, movSrc );
			return;
		}
	case 4:
		// The disengage fails when isa7 is false or d7 exceeds the target d5.
		if (isb5 &= !isa7 || d7 >d5) {
			eq( a5$, "HTH Disengage SV failed" );
			// The assignment yields false, so 3 is always written and isa5 is cleared.
			digIn( movSrc, 16, 4, (isa5=false) ? 1 : 3 );
			y5 += 5;
			tryMov( );
			return;
		}
		y5++;
	case 5:
		if (movTyp != 1 ) {
			if (dig( movSrc, 16, 4 ) <1) {
				digIn( movSrc, 16, 1, 0 );
				digIn( movSrc, 16, 2, 0 );
			}
			if (movTyp != 8) {
				addTo( movSrc, 16, 1, 1                  );
				addTo( movSrc, 16, 2, ((movTyp !=7 && movTyp !=6) ? 1 : 2) +j5 );//  +fro ety pen
			}
			if (dig( movSrc, 16, 4 ) <2) {
				if (movSrc ==optSrc) {
					digIn( optSrc, 16, 0, modMa( optSrc) );
					digIn( optSrc, 16, 5, isa5 ? 1 : 0 );
				}
				digIn( movSrc, 16, 4, movSrc == optSrc ? 2 : 1 );
			}
		}
		// For d5 in 1..18 the next value is d5+1, otherwise 1. When i5 is 3, 18+1 is capped back
		// to 18.
		e5 =(d5 =dig( movSrc, 16, 3 )) >0 && d5 <19 ? d5 +1 : 1;
		e5 =i5==3 ? Math.min( 18, e5)
			:   i5 ==0 || h5 ==1 || d5==-1 || d5 ==19 ? 0 : -1;
		if (movTyp != 8) {
			digIn( movSrc, 16, 3, e5 );
		}
		movFig( movSrc, toCoo, movFac );
		y5++;
	case 6:
		atCoo = toCoo;
		y5++;
	case 7:
		y5++;
		if (isb5 = movTyp == 8) {						//	type 8: IQ roll
			addTo( movSrc, 16, 3, 20 );
			if (isb5 =(d5 =dig( movSrc, 16, 0 )) <1
					|| isa5 || dig( movSrc, 16, 2) >((d5 +1) >>1)) {
				txt("011");
				eq( b5$, modIq( movSrc) >0 && isHid && dig(movSrc,9,2) ==0
						? "?" : ""+modIQ);
				txt("125(vs modIQ " +str(b5$) +')');
				rol( isa5 ? 4 : 3, modIQ, movSrc );
				return;
			}
		}
	case 8:
		isa5 = true;
		y5++;
		if (isb5) {
			// With modIQ 10 and isa7 set: d7 9 gives 0, d7 12 gives 1, d7 13 gives 2. Without isa7
			// the result is always 2.
			d5 = (d7<=(modIQ +2) && isa7 ? (d7 >modIQ ? 1 : 0) : 2);
			if (d5 >0) {
				addItm( movSrc, locItm( itmPoo, "DxMod", "fx" ));
				addTo( elmNum, 6,-d5 );								//	DX-d5
				valIn( elmNum, 5, rndCnt );
				wrdIn( elmNum, 4, "pv" );							//	pivot fx
			}
			eq( a5$, "Pivot DX-" +d5);
		}
	case 9:
		x5 = 0;
		go();
		return;
	}
}

} // class

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * A panel that draws a hex map and a text area and keeps records in z1$. Its helpers share the
 * scratch fields A8 to P8, A8$ and B8$, so a value left in one of them is lost on the next helper
 * call and callers must copy it first.
 */
public class fmnX0Ap extends Panel
{
	Font ltr;
	Font lbl;
	int typHt;
	int vuHt;
	int vuLnY;
	int bdHt;
	int ioWd;
	int ioHt;
	int zonWd;
	int lblWd;
	int bdrWd = 1;
	int mapWd;
	int mapHt;
	int mapTop;
	int mapLft;
	int mapTopMar;
	int mapLftMar;
	int hlfHexSid;
	int hlfHexHt;
	int hexSid;
	int hexWd;
	int hexHt;
	int minLftMar;
	int minTopMar;
	int topMapCol = 1;
	int topMapRow = 1;
	int mapColWd;
	int mapRowHt;
	int areColWd;
	int areRowHt;
	int eqRows;
	boolean isVj;
	char A$;
	boolean isA7;
	boolean isA8;
	boolean isB8;
	boolean isA9;
	int A7;
	int B7;
	int C7;
	int A8;
	int B8;
	int C8;
	int D8;
	int E8;
	int F8;
	int G8;
	int H8;
	int I8;
	int J8;
	int K8;
	int L8;
	int M8;
	int N8;
	int O8;
	int P8;
	int B9;
	int C9;
	int D9;
	int F9;
	int G9;
	int I9;
	StringBuffer A7$ = new StringBuffer();
	StringBuffer B7$ = new StringBuffer();
	StringBuffer C7$ = new StringBuffer();
	StringBuffer A8$ = new StringBuffer();
	StringBuffer B8$ = new StringBuffer();
	StringBuffer C8$ = new StringBuffer();
	StringBuffer A9$ = new StringBuffer();
	StringBuffer inp$ = new StringBuffer();
	int begElm;
	int endElm;
	int elmNum;
	StringBuffer[] z1$ = new StringBuffer[arySiz + 1];
	int figPoo;
	int itmPoo;
	int figGrp;
	int figEnd;
	int itmGrp;
	int itmEnd;
	int tlnItm;
	int splItm;
	int mscItm;
	int eqpItm;
	int wpnItm;
	int defItm;
	int fxItm;
	int unsCat;
	int hilCat;
	int hafCat;
	int polCat;
	int mslCat;
	int amoCat;
	int shdCat;
	int amrCat;
	int vtxCnt;
	int[] pgnX = new int[pgnSiz + 1];
	int[] pgnY = new int[pgnSiz + 1];
	int[] drwArg = new int[drwSiz + 1];
	char key1$;
	char key2$;
	char key3$;
	char key4$;
	char key5$;
	char key6$;
	char key7$;
	boolean isKey;
	boolean isLin;
	int inpVal;
	int txtX;
	int txtY;
	int txtTyp;
	int argLg;
	int txtCodLg = 3;
	StringBuffer lin$ = new StringBuffer();

	public void makRdy(int m, int n) {
		this.A7 = m;
		this.B7 = n;
		eq(B7$, wrd(this.B7, 4));
		// With no positive index only B7$ is refreshed and no record is changed.
		if (this.A7 <= 0) {
			return;
		}
		eq(C7$, cut(wrd(this.A7, 8)));
		if ((wrd(this.B7, 1)).equals(str(this.C7$)) == false) {
			wrdIn(this.B7, 1, str(this.C7$));
		}
		if ((cut(this.B7$)).equals(cut("2dhand"))) {
			eq(A7$, wrd(pri(this.B7), 3).substring((this.A$ < 'a') ? 1 : 0));
			this.isA7 = ((wrd(this.B8, 4)).equals("2hand")) || ("shd,amr").indexOf(str(A7$)) > -1;
			eq(A7$, this.isA7 ? (str(A7$)).equals("amr") ? "body" : "back" : "belt");
			valIn(this.B7, 5, 0);
		} else if ((cut(this.B7$)).equals(cut("1thand"))) {
			eq(A7$, "2dhand");
			if (locDuo(this.itmGrp, 1, str(C7$), 4, "2dhand") > 0) {
				wrdIn(this.elmNum, 4, "1thand");
			}
		} else {
			if ((locDuo(this.itmGrp, 1, str(C7$), 4, "2dhand") > 0)
					&& (wrd(pri(this.C7 = this.elmNum), 4)).equals("2hand")
					&& (locDuo(this.itmGrp, 1, str(C7$), 4, "1thand") < 1)) {
				wrdIn(this.C7, 4, "1thand");
			}
			eq(A7$, "1thand");
			if (locDuo(this.itmGrp, 1, str(C7$), 4, "1thand") > 0) {
				eq(A7$, "2dhand");
				if (locDuo(this.itmGrp, 1, str(C7$), 4, "2dhand") > 0) {
					this.isA7 = ((wrd(pri(this.elmNum), 4)).equals("2hand")) || ("shd,amr")
							.indexOf(wrd(this.B8, 3).substring((this.A$ < 'a') ? 1 : 0)) > -1;
					wrdIn(this.C7, 4, this.isA7 ? "back" : "belt");
				}
			}
		}
		wrdIn(this.B7, 4, str(A7$));

		if ((locDuo(this.itmGrp, 1, str(C7$), 4, "1thand") > 0)
				&& (wrd(pri(this.C7 = this.elmNum), 4)).equals("2hand")
				&& (locDuo(this.itmGrp, 1, str(C7$), 4, "2dhand") < 1)) {
			wrdIn(this.C7, 4, "2dhand");
		}
	}

	public void dimVu(int mapColWd, int mapRowHt, int maxMapHt, int maxMapWd) {
		this.mapColWd = mapColWd;
		this.mapRowHt = mapRowHt;
		this.A7 = maxMapHt;
		this.B7 = maxMapWd;
		this.hlfHexSid = 20;
		// shrink the hexes until the map fits the given size
		do {
			dimMap();
		} while (((this.mapHt > this.A7) || (this.mapWd > this.B7))
				&& (--this.hlfHexSid > 1));
		// hexFit reads the map and hex sizes left by the last dimMap call, so it must come after
		// the loop.
		hexFit();
	}

	public boolean isRdy(int m) {
		this.A8 = m;
		// Only item records before itmEnd qualify, and the record must not start with '$'. Its
		// owner must be found in the figure group, and pri must find its base record.
		if ((this.A8 >= this.itmGrp) && (this.A8 < this.itmEnd) && (this.z1$[(this.A8)].charAt(0) != '$')
				&& ((this.E8 = locElm(this.figGrp, 8, wrd(this.A8, 1))) >= 1)
				&& ((this.F8 = pri(this.A8)) >= 1)) {
			eq(B8$, wrd(this.F8, 4));
			eq(A8$, wrd(this.A8, 4));
			this.F8 = dig(A8$, 0);
			this.G8 = dig(B8$, 0);
			// A slot named in this list never conflicts with another item.
			this.isB8 = ("nil,mem,self,mod,sta").indexOf(str(B8$)) < 0;
			if (this.isB8 && !(str(A8$)).equals(str(B8$))) {
				// a hand slot: check one- or two-handed use against the other hand
				if (this.isA8 = (str(B8$)).substring(1).equals("hand") && (str(A8$)).indexOf("hand") > -1) {
					this.isA8 = this.G8 == 1 || this.G8 == 2
							&& locDuo(this.itmGrp, 1, wrd(this.A8, 1), 4, this.F8 == 1 ? "2dhand" : "1thand") < 1;
				}
				return this.isA8;
			}
			// An item whose slot matches its base record's slot, or has no conflicting slot, is
			// always ready.
			return this.isA8 = true;
		}
		this.isB8 = false;
		this.isA8 = false;
		return false;
	}

	public void txt(String txtIn) {
		eq(this.lin$, txtIn);
		eq(this.inp$, this.lin$);
		this.argLg = this.lin$.length();
		// The first three characters are codes for the type, row and zone, and the text starts
		// after txtCodLg of them. Zone 2 with zonWd 100 and bdrWd 1 gives txtX = 102.
		this.txtTyp = dig(this.lin$, 0);
		this.B8 = dig(this.lin$, 1);
		this.C8 = dig(this.lin$, 2);
		// AWT returns null here while the panel is not displayable.
		Graphics g = this.getGraphics();
		this.txtX = (this.C8 - 1) * this.zonWd + this.bdrWd + 1;
		this.txtY = this.vuHt + (this.B8 * this.ioHt) / 3 - this.typHt / 4 + 1;
		if (this.B8 < 1) {
			this.txtY += this.vuLnY;
		}
		// Type 0 clears a rectangle instead of drawing. An optional fourth digit gives the height
		// in text lines and a fifth the width in zones.
		if (this.txtTyp == 0) {
			--this.txtX;
			this.txtY -= (this.typHt * 3) / 4;
			this.C8 = ((this.argLg > 3 ? this.typHt * dig(this.lin$, 3)
					: ((this.B8 < 1 ? this.vuHt : this.bdHt) - this.txtY))
					- 1);
			this.B8 = this.argLg > 4 ? this.zonWd * dig(this.lin$, 4) : this.ioWd - this.txtX;
			g.setColor(this.hue(4));
			g.fillRect(this.txtX, this.txtY, this.B8, this.C8);
			return;
		}
		g.setColor(this.hue(3));
		g.setFont(this.ltr);
		g.drawString(str(this.lin$).substring(txtCodLg), this.txtX, this.txtY);
		// Type 5 draws the text a second time one pixel to the right and is then treated as type
		// 1.
		if (this.txtTyp == 5) {
			g.drawString(str(lin$).substring(txtCodLg), this.txtX + 1, this.txtY);
			this.txtTyp = 1;
		}
		this.isKey = false;
		if (this.txtTyp == 2) {
			this.key1$ = (this.key2$ = (this.key3$ = (this.key4$ = (this.key5$ = (this.key6$ = (this.key7$ = '0'))))));
			this.inpVal = 0;
		} else if (this.txtTyp > 2) {
			this.isLin = true;
		}
	}

	public boolean freHnd(int m) {
		this.A8 = m;
		this.B8 = 3;
		this.D8 = 0;
		this.C8 = 0;
		this.isA8 = false;
		eq(A8$, cut(wrd(this.A8, 8)));
		for (this.E8 = this.itmGrp; this.E8 <= this.itmEnd; ++this.E8) {
			if ((wrd(this.E8, 1).equals(str(A8$)) == false) || (wrd(this.E8, 4).indexOf("hand") <= -1))
				continue;
			if ((this.str(this.A9$)).equals("1thand")) {
				this.C8 = this.E8;
			} else {
				this.D8 = this.E8;
			}
			this.isA8 = this.A9$.charAt(C9 - 1) == 's';
			if ((this.B8 = !this.isA8 && dig(this.A9$, 0) != this.B8 ? 3 - this.B9 : 0) < 1) {
				break;
			}
		}
		// True while B8 stays positive, since the loop stops as soon as B8 drops below 1.
		return this.B8 > 0;
	}

	public int itmCat(int m) {
		this.A8 = m;
		this.C8 = (this.B8 = 0);
		// Walks back toward itmPoo. B8 keeps the first category marker met and C8 the first group
		// marker, and 0 is returned if no group marker is met.
		while ((this.A8 >= this.itmPoo) && (this.C8 == 0)) {
			if ((this.A8 == this.fxItm) || (this.A8 == this.defItm) || (this.A8 == this.wpnItm)
					|| (this.A8 == this.eqpItm) || (this.A8 == this.mscItm) || (this.A8 == this.splItm)
					|| (this.A8 == this.tlnItm)) {
				this.C8 = this.A8;
			}
			if ((this.B8 == 0) && ((this.A8 == this.amrCat) || (this.A8 == this.shdCat)
					|| (this.A8 == this.amoCat) || (this.A8 == this.mslCat) || (this.A8 == this.polCat)
					|| (this.A8 == this.hafCat) || (this.A8 == this.hilCat) || (this.A8 == this.unsCat))) {
				this.B8 = this.A8;
			}
			--this.A8;
		}
		return this.A8 = this.C8;
	}

	public int gra(int m) {
		this.C8 = pri(m);
		this.B8 = 0;
		if (!isAni(this.A8)) {
			return this.B8;
		}
		this.D8 = 0;
		while (this.D8 <= 2) {
			// pri has set A8 to m, so these digits come from m's own record. Only the amount above
			// 6 counts, so digits 8, 5 and 9 add 2 + 0 + 3 = 5.
			this.B8 += Math.max(0, dig(this.A8, 10, this.D8) - 6);
			++this.D8;
		}
		this.B8 += Math.max(0, dig(this.C8, 3, 7) - 6);
		return this.B8;
	}

	public int pri(int m, String mode) {
		this.A8 = m;
		eq(this.B8$, mode);
		// First tries the exact type, then the same type prefixed with "&".
		return this.B8 = (this.locItm(this.itmPoo, wrd(this.A8, 2), str(this.B8$)) > 0)
				? this.elmNum
				: this.locItm(this.itmPoo, wrd(this.A8, 2), "&" + this.B8$);
	}

	public int pri(int m) {
		this.A8 = m;
		return this.B8 = (this.A8 < this.itmGrp) ? this.locElm(this.figPoo, 1, wrd(this.A8, 1))
				: this.locItm(this.itmPoo, wrd(this.A8, 2), wrd(this.A8, 3).substring((this.A$ < 'a') ? 1 : 0));
	}

	public int locDuo(int m, int part, String key, int m3, String cat) {
		this.elmNum = m;
		this.D8 = m3;
		eq(B8$, cat);
		// locElm returns 0 when nothing further matches, which ends the loop with 0.
		while (this.locElm(this.elmNum, part, key) > 0 && !wrd(this.elmNum, this.D8).startsWith(str(B8$))) {
			if (++this.elmNum > this.endElm) {
				this.elmNum = 0;
				return 0;
			}
		}
		return this.elmNum;
	}

	public int locItm(int m, String key, String type) {
		this.elmNum = m;
		this.C8 = this.elmNum < this.itmGrp ? 1 : 2;
		eq(B8$, type);
		while (this.locElm(this.elmNum, this.C8, key) > 0 && this.wrd(this.elmNum, 3).indexOf(str(B8$)) <= -1) {
			if (this.elmNum >= this.itmGrp) {
				eq(C8$, wrd(this.elmNum, 2));
				this.D8 = this.unsCat;
				while (this.D8 < this.amrCat) {
					if (wrd(this.D8, 1).startsWith(str(C8$)) && wrd(this.D8, 3).equals("&" + B8$)) {
						return this.elmNum;
					}
					++this.D8;
				}
			}
			if (++this.elmNum > this.endElm) {
				this.elmNum = 0;
				return 0;
			}
		}
		return this.elmNum;
	}

	/**
	 * A negative start searches from its absolute value but accepts only elements where isAni
	 * holds. The end of the search is the end of the section the start lies in: below itmPoo,
	 * itmPoo to figGrp, figGrp to figEnd, or itmGrp to itmEnd. It returns 0 when nothing matches,
	 * so element 0 can never be reported as found.
	 */
	public int locElm(int m, int part, String key) {
		this.begElm = m;
		this.C8 = part;
		eq(this.A8$, key);
		if (!(this.isA8 = this.begElm > 0)) {
			this.begElm = -this.begElm;
		}
		this.elmNum = 0;
		this.endElm = this.begElm >= this.itmGrp ? this.itmEnd - 1
				: (this.begElm >= this.figGrp ? this.figEnd - 1
						: (this.begElm >= this.itmPoo ? this.figGrp - 1 : this.itmPoo - 1));
		// Only inside the figGrp to figEnd section must an element also pass isAre.
		this.isB8 = (this.endElm != this.figEnd - 1);
		for (this.B8 = this.begElm; this.B8 <= this.endElm; ++this.B8) {
			if (((this.isA8 || this.isAni(this.B8)) && ((this.isB8) || this.isAre(this.B8)))
					&& (this.wrd(this.B8, this.C8)).startsWith(str(this.A8$))) {
				this.elmNum = this.B8;
				break;
			}
		}
		return this.elmNum;
	}

	public int locDig(int m, int part, int part2, int value) {
		this.begElm = m;
		this.C8 = part;
		this.D8 = part2;
		this.E8 = value;
		if (!(this.isA8 = this.begElm > 0)) {
			this.begElm = -this.begElm;
		}
		this.elmNum = 0;
		this.endElm = this.begElm >= this.itmGrp ? this.itmEnd - 1
				: (this.begElm >= this.figGrp ? this.figEnd - 1
						: (this.begElm >= this.itmPoo ? this.figGrp - 1 : this.itmPoo - 1));
		this.isB8 = (this.endElm != this.figEnd - 1);
		for (this.B8 = this.begElm; this.B8 <= this.endElm; ++this.B8) {
			if (((this.isA8 || this.isAni(this.B8)) && ((this.isB8) || this.isAre(this.B8)))
					&& this.dig(this.B8, this.C8, this.D8) == this.E8) {
				this.elmNum = this.B8;
				break;
			}
		}
		return this.elmNum;
	}

	public void hexFit() {
		// Whole hexes that fit after the half side, margins and both borders. For example, mapWd
		// 500, hlfHexSid 10, minLftMar 20, bdrWd 1 and hexWd 30 give 467 / 30 = 15 columns.
		this.mapColWd = ((this.mapWd - this.hlfHexSid - 1) - this.minLftMar - (bdrWd << 1)) / this.hexWd;
		this.mapColWd = Math.min(this.mapColWd, this.areColWd);
		this.mapRowHt = ((this.mapHt - this.hlfHexHt - 1) - this.minTopMar - (bdrWd << 1)) / this.hexHt;
		// -1 when the height left over exceeds half a hex, so offset columns can hold one more
		// row.
		this.eqRows = ((this.mapHt - this.minTopMar - (bdrWd << 1) - this.mapRowHt * this.hexHt) > this.hlfHexHt) ? -1
				: 0;
		// Clamp the scroll position so the view stays inside the area. When the view is larger
		// than the area, the max below forces 1.
		this.topMapCol = Math.min(this.topMapCol, this.areColWd - this.mapColWd + 1);
		this.topMapCol = Math.max(this.topMapCol, 1);
		this.topMapRow = Math.min(this.topMapRow, this.areRowHt - this.mapRowHt + 1);
		this.topMapRow = Math.max(this.topMapRow, 1);
		this.mapLftMar = Math.max(this.minLftMar,
				((this.mapWd - (bdrWd << 1) - this.mapColWd * this.hexWd - this.hlfHexSid + 1) >> 1));
		this.mapTopMar = Math.max(this.minTopMar,
				((this.mapHt - (bdrWd << 1) - this.mapRowHt * this.hexHt + this.hlfHexHt * this.eqRows) >> 1));
		// Both margins move by a quarter of the half side after centring.
		this.mapLftMar += this.hlfHexSid >> 2;
		this.mapTopMar += this.hlfHexSid >> 2;
	}

	public void hexGrd() {
		Graphics g = this.getGraphics();
		g.setColor(this.hue(8));
		this.A8 = this.mapColWd & 1;
		this.B8 = this.A8 | this.eqRows;
		this.C8 = this.mapRowHt + 1;
		this.H8 = this.hlfHexSid + this.mapLftMar + this.mapLft + this.bdrWd;
		this.I8 = this.mapTopMar + this.mapTop + this.bdrWd;
		this.J8 = 0;
		for (this.G8 = 1; this.G8 <= this.mapColWd; ++this.G8) {
			this.K8 = (this.J8 & this.hlfHexHt) + this.I8;
			// Because ^ binds tighter than |, L8 is zero only in the last column when B8 is zero.
			this.L8 = this.G8 ^ this.mapColWd | this.B8;
			this.F8 = 1;
			while (this.F8 <= this.mapRowHt - (this.J8 & this.eqRows)) {
				this.M8 = this.K8 + this.hexHt;
				this.N8 = this.F8 ^ this.mapRowHt;
				if ((this.G8 == this.mapColWd) && (this.N8 | this.A8) > 0) {
					g.drawLine(this.H8 + this.hexWd, this.K8 + this.hlfHexHt, this.H8 + this.hexSid,
							this.M8);
				}
				this.O8 = this.H8 - this.hlfHexSid;
				this.P8 = this.K8 + this.hlfHexHt;
				if (this.G8 == 1) {
					g.drawLine(this.H8, this.M8, this.O8, this.P8);
				}
				if (this.F8 == this.C8) {
					this.K8 = this.M8;
				}
				g.drawLine(this.O8, this.P8, this.H8, this.K8);
				g.drawLine(this.H8, this.K8, this.O8 = this.H8 + this.hexSid, this.P8 = this.K8);
				this.K8 = this.M8 - this.hexHt;
				if ((this.L8 | this.N8) != 0) {
					g.drawLine(this.O8, this.P8, this.O8 + this.hlfHexSid, this.K8 + this.hlfHexHt);
				}
				if (this.N8 > 0) {
					this.K8 += this.hexHt;
				}
				++this.F8;
			}
			if (this.J8 == 0) {
				g.drawLine(this.H8, this.M8, this.O8, this.M8);
			}
			this.H8 += this.hexWd;
			// toggles between even and odd columns
			this.J8 ^= 0xFFFFFFFF;
		}
	}

	public void hexLbl() {
		Graphics g = this.getGraphics();
		g.setFont(lbl);
		g.setColor(hue(5));
		this.A8 = this.mapLft + this.bdrWd + this.mapLftMar + this.hlfHexSid;

		this.D8 = this.mapTop + this.mapTopMar;
		this.D8 -= this.hlfHexSid >> 2;
		for (this.F8 = 0; this.F8 <= this.mapColWd - 1; ++this.F8) {
			this.B8 = this.A8 + this.F8 * this.hexWd;
			this.C8 = this.D8 + (this.F8 & 1) * this.hlfHexHt;
			// Labels are zero-padded to two digits and keep only the last two, so 7 becomes "07"
			// and 123 becomes "23".
			eq(this.A8$, "0" + (this.F8 + this.topMapCol));
			g.drawString(str(A8$).substring(A8$.length() - 2), this.B8, this.C8);
		}
		this.D8 = this.topMapCol & 1;
		this.A8 = this.mapTop + this.bdrWd + this.mapTopMar + this.hlfHexHt * (this.D8 + 1) - this.hlfHexHt / 4;
		this.D8 = (1 - this.D8) * this.eqRows;
		this.E8 = this.mapLft + Math.max(this.bdrWd + 1, this.mapLftMar - this.lblWd);
		this.E8 -= this.hlfHexSid >> 2;
		for (this.F8 = 0; this.F8 <= this.mapRowHt - 1 - this.D8; ++this.F8) {
			this.B8 = this.A8 + this.F8 * this.hexHt;
			eq(this.A8$, "0" + (this.F8 + this.topMapRow));
			g.drawString(str(A8$).substring(this.A8$.length() - 2), this.E8, this.B8);
		}
	}

	public void hexQtr(int m, int n) {
		this.A8 = n;
		this.drwArg[11] = this.hexCtr(m);
		this.drwArg[12] = this.D9;
		// n counts quarters from 1, and each quarter uses six digits of the table.
		this.B8 = 6 * (this.A8 - 1);
		// three coordinate pairs per quarter, offsets in half sides / half heights
		for (this.C8 = 0; this.C8 < 6; ++this.C8) {
			if ((this.C8 & 1) > 0) {
				this.D8 = this.drwArg[12];
				this.E8 = this.hlfHexHt;
			} else {
				this.D8 = this.drwArg[11];
				this.E8 = this.hlfHexSid;
			}
			this.F8 = this.dig(".0//11/1.020//1//111/11/1/20.02011//", this.B8 + this.C8);
			this.drwArg[5 + this.C8] = this.F8 * this.E8 + this.D8;
		}
	}

	public void clrHex(int m) {
		this.reHex(Math.abs(m));
		this.isA8 = m > 0;
		Graphics g = this.getGraphics();
		g.setColor(this.hue(7));
		// Vertices 1 to 3 form the right side. They are pushed one pixel right so the fill covers
		// that edge, then restored before the outline is drawn.
		++this.pgnX[1];
		++this.pgnX[2];
		++this.pgnX[3];
		g.fillPolygon(this.pgnX, this.pgnY, this.vtxCnt);
		--this.pgnX[1];
		--this.pgnX[2];
		--this.pgnX[3];
		// With a non-positive m the outline keeps the fill colour, hue(7).
		if (this.isA8) {
			g.setColor(this.hue(8));
		}
		g.drawPolygon(this.pgnX, this.pgnY, this.vtxCnt);
	}

	/**
	 * hexCtr returns the x centre and leaves the y centre in D9. Vertices in half-side and
	 * half-height units are (-1,-1), (1,-1), (2,0), (1,1), (-1,1) and (-2,0).
	 */
	public void reHex(int m) {
		this.A8 = this.hexCtr(m);
		this.B8 = this.D9;
		for (this.C8 = 0; this.C8 < 6; ++this.C8) {
			this.D8 = this.C8 % 3;
			this.E8 = this.D8 > 1 ? 0 : (this.C8 < 3) ? -1 : 1;
			this.pgnY[this.C8] = this.E8 * this.hlfHexHt + this.B8;
			if (this.D8 > 0) {
				this.E8 += (this.C8 < 3) ? 2 : -2;
			}
			this.pgnX[this.C8] = this.E8 * this.hlfHexSid + this.A8;
		}
		this.vtxCnt = 6;
	}

	public int facRot(int m, int n) {
		this.A8 = m;
		this.B8 = n;
		if (this.B8 == 0) {
			return this.C8 = 0;
		}
		// When the summed index passes 5 it is reduced by 6, so the result wraps around the first
		// six characters.
		this.D8 = "312465312465".indexOf(this.dig(this.A8))
				+ "312465312465".indexOf(this.dig(this.B8));
		if (this.D8 > 5) {
			this.D8 -= 6;
		}
		return this.C8 = this.dig("312465312465", this.D8);
	}

	public int facArc(int m, int n) {
		this.A8 = m;
		this.B8 = n;
		if (this.A8 == 3 || this.B8 == 0) {
			return this.C8 = this.B8;
		}
		this.C8 = 0;
		this.D8 = this.B8;
		// The table string is six characters repeated, so E8 plus an index from the first six
		// stays within its twelve characters.
		this.E8 = 6 - "312465312465".indexOf(this.dig(this.A8));
		// Digits are taken from the lowest one up and appended, so the result lists them in
		// reverse order. With n = 12, the mapped 2 comes first.
		while (this.D8 > 0) {
			this.F8 = this.D8 % 10;
			this.D8 /= 10;
			// A digit equal to m always becomes 3.
			this.G8 = this.F8 == this.A8 ? 3
					: this.dig("312465312465", this.E8 + "312465312465".indexOf(this.dig(this.F8)));
			this.C8 = 10 * this.C8 + this.G8;
		}
		eq(A8$, "" + this.C8);
		return this.C8;
	}

	public int objArc(int m, int n) {
		this.A8 = m;
		this.B8 = n;
		this.C8 = 0;
		if (!(this.isA8 = this.A8 > 0)) {
			this.A8 = -this.A8;
		}
		if (this.A8 == this.B8)
			return this.C8;
		this.D8 = this.losHex(this.losIni(this.A8, this.B8));
		if (this.isA8) {
			this.E8 = this.hexWay(this.A8, this.D8);
			if (!this.isVj)
				return this.C8 = this.E8;
		}
		if (this.isA9 && (this.F9 != 0) && (this.G9 <= 0)) {
			this.C8 = this.F9 < 0 ? 1 : 4;
		}
		if (this.I9 < 1) {
			this.C8 = 10 * this.C8 + (this.G9 < 0 ? 2 : 5);
		}
		if (this.isA9 && (this.F9 != 0) && (this.G9 >= 0)) {
			this.C8 = 10 * this.C8 + (this.F9 < 0 ? 3 : 6);
		}
		if (this.isA8) {
			this.C8 = 10 * this.E8 + (this.C8 < 3 ? 1 : (this.C8 & 1) > 0 ? this.C8 : this.C8 - 2);
		}
		return this.C8;
	}

	public StringBuffer seq(StringBuffer seqTxt) {
		eq(A8$, seqTxt);
		B8$.setLength(0);
		this.A8 = A8$.length();
		this.C8 = 0;
		this.B8 = 0;
		do {
			this.isA8 = false;
			for (this.D8 = 0; this.D8 < this.A8; ++this.D8) {
				if (this.dig(this.A8$, this.D8) == this.C8) {
					this.B8 += this.B9;
					B8$.append(this.dig(this.B9));
				} else {
					this.isA8 |= this.C8 < this.B9;
				}
			}
			++this.C8;
		} while (this.isA8);
		return B8$;
	}
}

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

public class fmnX0Ap extends Panel {
  int[] hues = {0,0,3,9,0,0,0,6,7,1,2};
 int sidCnt; Font ltr;
  int ltrPt, typHt, vuWd, vuHt, bdWd, bdHt, ioWd, ioHt, zonWd, mapWd, mapHt, mapTop, mapLft;
  int losCoo, losAlt, atPth, toPth, atHub, toHub;
  boolean isA5, isB5, isA6, isB6, isA9;
  int A5, B5, C5, D5, E5, F5, G5, H5, I5, J5, K5, L5, M5;
  int A6, B6, C6, D6, E6, F6, G6, A7, B7, C7, E7, B8, B9, C9, D9, E9;
 StringBuffer A5$=new StringBuffer(), B5$=new StringBuffer();
 StringBuffer A6$=new StringBuffer(), A8$=new StringBuffer();
 StringBuffer A9$=new StringBuffer(), are$=new StringBuffer();
  StringBuffer areNot$=new StringBuffer(), enFro$=new StringBuffer();
 int[] Z5=new int[Z5Siz+1], Z6=new int[Z6Siz+1], Z7=new int[Z7Siz+1];
  int elmNum;
  StringBuffer[] z1$=new StringBuffer[arySiz+1];
  int xsA, xsB, sidPoo, figShp, figGua, figFwd, figImg, figPoo, itmPoo;
  int figGrp, figEnd, itmGrp, itmEnd, defItm;
  int hilCat, hafCat, polCat, mslCat, amoCat, shdCat, bstNam, modST, modIQ, xsIQ, qtrMul=1;
  int[] pgnX=new int[pgnSiz+1], pgnY=new int[pgnSiz+1];
  boolean isObs, isSee;
 
 public int modIq(int par) {
  A5=par;
  // A leading '$' marks a free slot, so an empty entry yields -100 instead of an IQ.
  if (z1$[par].charAt(0)=='$') { modIQ=-100; return -100; }
  B5=dig(pri(A5),3,2); C5=(wrd(B8,1).equals("Dwarf")?1:0);
  // This modSt call also overwrites A6, A6$ and elmNum.
  modIQ=((isA5=modSt(A5)>1-C5)?dig(A5,10,2):B5);
  // This penalty only applies when isA5 is set. For a non-dwarf with modST 2 it is 4-2-0, so modIQ
  // drops by 2.
  if (isA5&&modST+C5<4) modIQ-=4-modST-C5;
  C5=dig(A5,10,3)-dig(A5,14,4);
  eq(A5$,cut(wrd(A5,8))); elmNum=itmGrp;
  while (elmNum<itmEnd&&locItm(elmNum,"IqMod","fx")>0) {
   if (str(A5$).equals(wrd(elmNum,1))) modIQ+=val(elmNum,6);
   elmNum++; }
  D5=dig(A5,10,4)-(E5=dig(A5,14,5));
  modIQ-=Math.max(0,E5-(wrd(pri(A5),1).equals("Halfling")?1:0));
  xsIQ=10*(C5=Math.max(0,C5))+(D5=Math.min(9,D5));
  // the plain IQ digit is what is returned; the adjustments above are discarded
  modIQ=dig(A5,10,2); xsIQ=0;
  return modIQ;
  } //modIq
 public void genBst(int par) {
  A5=par; B5=figPoo+rdm(-6);
  C5=dig(B5,3,5);
  D5=Z5[0]=dig(B5,3,0); E5=Z5[1]=dig(B5,3,1);
  F5=Z5[2]=dig(B5,3,2);
  // The Orc bonus raises all three values and costs 3 points; otherwise only the third rises and
  // costs 1. The remaining total stays in step with what was spent.
  if (F5<7) { Z5[2]++;
   Z5[1]+=(isA5=wrd(B5,1).equals("Orc"))?1:0; Z5[0]+=isA5?1:0;
   C5-=(isA5?3:1); }
  G5=1; // spread the remaining points over the three abilities
  while (G5<=C5) {
   // Redirect a point that would make a value tie one that started above it, so the original order
   // survives.
   if ((H5=rdm(-2))==1&&E5<D5&&Z5[1]+1==Z5[0]) H5=0;
   if (H5==0&&D5<E5&&Z5[0]+1==Z5[1]) H5=1;
   if (H5==0&&((D5<F5&&Z5[0]+1==Z5[2])||Z5[1]>Z5[2]+2&&Z5[2]-F5<rdm(6)-4)) H5=2;
   if (H5==2&&C5==G5) H5=(D5>E5&&Z5[0]==Z5[1]+1||
    Z5[0]+2<Z5[1]&&(D5>F5||Z5[0]+1<Z5[2])?0:1);
   Z5[H5]++; G5++; } //while G5
  // This packs three values as 10000*a+100*b+c, e.g. 12,9,14 -> 120914. Each value must stay below
  // 100; addFig unpacks it with /10000, /100%100 and %100.
  eq(A5$,""+(10000*(D5=Z5[0])+100*(E5=Z5[1])+(F5=Z5[2])));
  eq(A5$,cut(wrd(B5,1))+",Bst,@,101,3"+(val(B5,6)-1)+','+
   (B5<figPoo+6?1:val(B5,2)/100)+','+"358".charAt(A5-sidPoo)+"0,,"+
   wrd(A5,2)+','+str(A5$)+",H00,0,mr");
  addFig(str(A5$));
  addItm(C5=A6,locItm(itmPoo,"Unarmed","wpn")); addItm(C5,locItm(itmPoo,"Dagger","wpn"));
  D5+=wrd(B5,1).equals("Orc")?1:0; // add weapon
  G5=H5=rdm(3)<2?hilCat:B9<3?hafCat:polCat;
  // This scans upward and keeps the last fitting entry. It ends only when an entry's column 7
  // reaches 15, so the category needs one.
  do if ((I5=val(++H5,7))<=D5&&
   (!wrd(H5,10).startsWith("-3")||E5>13||wrd(G5,10).startsWith("-3")))
   G5=H5;
  while (I5<15); addItm(C5,G5); J5=elmNum;
  isA5=wrd(G5,4).equals("2hand"); H5=0; // missile
  if (wrd(G5,9).indexOf("hrl")<0) {
   H5=I5=mslCat;
   do if (val(++I5,7)<=D5) H5=I5; while (C9<15);
   addItm(C5,H5); K5=elmNum;
   if (isMsl(H5)&&locDuo(amoCat,1,str(A8$),2,wrd(H5,2))>0) {
    addItm(C5,elmNum); addTo(elmNum,6,12);
  } }
  isB5=wrd(L5=H5>0&&rdm(6)<5?H5:G5,4).equals("2hand");
  // M5 is the index of the item just added for whichever weapon was chosen as L5.
  wrdIn(M5=(L5==H5?K5:J5),4,(isB5?"2dhand":"1thand"));
  K5=0; I5=0;
  if (!isA5) { // off hand weapon or shield
   if (D5<12&&E5>11&&rdm(3)<3) {
    J5=hilCat-1; while (++J5<mslCat) if (wrd(J5,9).indexOf("ofh")>-1&&rdm(++K5)<2)
     I5=J5;
   } else if (isB5||rdm(2)<2)
    I5=locElm(shdCat,1,(D5>=9&&E5>=12?"Lg Sh":"Sm Sh"));
   if (I5>0) { addItm(C5,I5); if (!isB5) wrdIn(elmNum,4,"2dhand"); } }
  if (I5<itmPoo&&!isB5&&locDuo(itmGrp,1,wrd(C5,8),2,"Dagge")>0) {
   wrdIn(elmNum,4,((J5=(isMsl(L5)?2:rdm(2)))<2?"1t":"2d")+"hand");
   if (J5<2) wrdIn(M5,4,"2dhand"); }
  J5=rdm(3); if (J5<3&&has(C5,"Poker","wpn")&&locItm(polCat,"Picket","wpn")>0)
   addItm(C5,elmNum); K5=0; J5=0; // armour
  L5=E5-(wrd(G5,10).startsWith("-3")?2:0)-
   (I5>0&&wrd(I5,1).startsWith("Lg Sh")?1:0);
  if (D5<10||L5>10) {
   eq(B5$,(L5>13&&rdm(6)<4?"Chain":
   (L5>11&&rdm(6)<5?"Leath":((K5=rdm(2))<2?"Cloth":"Parti"))));
   if (K5<2) { J5=locElm(defItm,1,str(B5$));
    K5=(K5<2?1:rdm(3)); L5=1;
    while (L5<=K5) { addItm(C5,J5); wrdIn(elmNum,4,wrd(J5,4)); L5++; } } }
  tlyIq(C5);
  } //genBst
 
 public void plcFig(int par) {
  A5=par;
  if (val(A5,4)<1) return;
  // Z7 and E7 are read only after mapFig has run; Z5[1..B5] holds the figure's own hexes.
  mapFig(A5); System.arraycopy(Z7,1,Z5,1,B5=E7);
  H5=val(B7,2); E5=dig(A5,5,0); C5=1;
  while (C5<=B5) { // for every hex of the figure
   if (isHex(Z5[C5])&&cooOcc(C9,-1)) {
    // Neighbours are appended after the figure's hexes, so Z5 must fit B5+F5+1 entries.
    System.arraycopy(Z6,1,Z5,B5+1,F5=B6); D5=B5+1;
    while (D5<=B5+F5) { if (!isAni(Z5[D5])) shoFig(Z5[D5]); D5++; }
   }
   eq(A5$,cnvCoo(Z5[C5]));
   elmNum=itmGrp-1;
   while (++elmNum<itmEnd&&locElm(elmNum,1,str(A5$))>0) shoItm(elmNum);
   G5=0; D5=B5+1;
   while (D5<=B5+F5) {
    if (A5!=Z5[D5]&&isAni(Z5[D5])&&isAcq(Z5[D5])) {
     if (isObs&&isSee&&dig(Z5[D5],5,2)<1) mrkHex(val(Z5[D5],4),3);
     shoFig(Z5[D5]);
     // Once G5 becomes -1 it stays -1, so one failing neighbour suppresses the marker.
     G5=(G5>=0&&H5>=val(G6,2)&&(H5>C9||E5==C6||E5==7-C6)?1:-1);
    }
    D5++;
   }
   if (G5>0) {
    eq(xsA,"Elf,Fea,,,331,0,90,Trove"); wrdIn(xsA,3,str(are$));
    valIn(xsA,4,Z5[C5]); digIn(xsA,5,0,(E5>4?3:E5+2)); shoFig(xsA);
   }
   C5++;
  }
  if (isObs&&isSee&&dig(A5,5,2)<1) mrkHex(val(A5,4),3);
  shoFig(A5);
  } //plcFig
 public boolean toOk(int par, int inArg, int inRow) {
  A5=par; B5=inArg; C5=inRow; F5=val(A5,4); G5=dig(A5,5,0); // save pos
  // The position is zeroed after mapping and before the occupancy test, then restored from F5/G5
  // before returning.
  valIn(A5,4,B5); digIn(A5,5,0,C5); mapFig(A5); valIn(A5,4,0); digIn(A5,5,0,0);
  System.arraycopy(Z7,1,Z5,1,D5=E7); E5=1; // for every hex
  // With no hexes the loop never runs, and isA5 keeps its previous value.
  while (E5<=D5&&(isA5=(isB5=isHex(Z5[E5])||isA9)&&!cooOcc(Z5[E5],1)))
   E5++; valIn(A5,4,F5); digIn(A5,5,0,G5); return isA5; } //toOk
 public int vacSid() {
  // This stops at the first free slot or the first side with no figures. A '$' slot must exist
  // past sidPoo.
  A5=sidPoo; while (z1$[A5].charAt(0)!='$'&&locElm(figGrp,9,wrd(A5,2))>0) A5++;
  B5=A5-sidPoo+1; if (isA5=z1$[A5].charAt(0)=='$')
   eq(A5,"Side"+B5+','+(sidCnt=B5)+','+"01"+','+'0');
  return A5; } //vacSid

 public void shoMap() {
  Graphics g=getGraphics();
  g.setColor(hue(7)); g.fillRect(mapLft,mapTop,mapWd,mapHt);
  g.setColor(hue(2)); g.drawRect(mapLft,mapTop,mapWd,mapHt);
  hexGrd(); eq(xsA,areNot$); A5=1;
  // Field 2 onward is read until the first value not above 100.
  while (val(xsA,++A5)>100) {
   clrHex(-(B5=C9)); C5=1;
   while (C5<7) { if (isHex(wayHex(B5,C5))) clrHex(C9); C5++; }
  } hexLbl();
  A5=itmGrp; while (A5<itmEnd) { if (z1$[A5].charAt(0)=='@'&&isAre(A5)) shoItm(A5); A5++; }
  A5=figGrp; while (A5<figEnd) { if (isAre(A5)&&wrd(A5,2).equals("Fea")) shoFig(A5); A5++; }
  } //shoMap
 public int pthHex(int inArg) {
  A5=inArg;
  // The path has three legs: atPth to atHub up to step D5, on to toHub up to step E5, then to
  // toPth. With D5=4 and E5=9, step 6 is step 2 of the middle leg.
  B5=(A5<=(D5=hexDst(atPth,atHub))?atPth:
   (A5<=(E5=E9+hexDst(atHub,toHub))?atHub:toHub));
  C5=(A5<=D5?atHub:(A5<=E5?toHub:toPth));
  losIni(B5,C5);
  F5=(A5<=D5?0:(A5<=E5?D5:E5));
  // Fall back to losAlt when the hex is occupied or listed as ",coo," in enFro$.
  G5=(isHex(losHex(A5-F5))&&!cooOcc(losCoo,1)&&
   (str(enFro$)).indexOf(","+losCoo+',')<0?losCoo:losAlt);
  return G5; } //pthHex
 public void shoFig(int par) {
  A6=par; isA6=isAni(A6)&&!isUp(A6); isB6=dig(A6,5,1)==1;
  hexQtr(B6=val(A6,4),C6=dig(A6,5,0));
  eq(A6$,z1$[figShp+val(G6=pri(A6),7)]);
  D6=dig(wrd(A6,7),0);
  drw(0,0,""+D6+":["+str(A6$)+']');
  D6=hexCtr(B6); E6=D9;
  if (isAni(A6)) {
   if (isA6||isB6) {
    Graphics g=getGraphics(); g.setColor(hue(10));
    // >> binds lower than +, so each pair is averaged to a midpoint.
    g.drawLine(pgnX[0]+pgnX[3]>>1,pgnY[0]+pgnY[3]>>1,pgnX[1]+pgnX[2]>>1,pgnY[1]+pgnY[2]>>1);
    if (isA6) g.drawLine(pgnX[1],pgnY[1],pgnX[3],pgnY[3]);
    if (modST<(wrd(G6,1).equals("Dwarf")?0:1)) g.drawLine(pgnX[0],pgnY[0],pgnX[2],pgnY[2]);
   }
   if (!isB6) {
    eq(xsB,z1$[figFwd+val(G6,7)].toString());
    if (dig(A6,16,2)>0&&B9>dig(A6,16,0)+1>>1) drw(0,0,"-1:["+wrd(xsB,1)+']'+hues[10]+":]");
    if ((dig(A6,16,3)==-1||B9==19)) drw(0,0,"-1:["+wrd(xsB,2)+']'+hues[10]+":]");
   }
   if (!isB6&&shdArc(A6)>0) {
    eq(xsB,z1$[figGua+val(G6,7)].toString());
    F6=1; while (F6<3) { if (isCmn(B7,(F6==1?1:5))) drw(0,0,"-1:["+wrd(xsB,F6)+']'+hues[10]+":]"); F6++; }
   }
  }
  eq(A6$,z1$[figShp+val(G6,7)]);
  F6=dig(wrd(A6,7),1);
  drw(0,0,"-1:["+str(A6$)+']'+F6+":]"); eq(A6$,z1$[figImg+val(A6,6)]);
  // qtrMul is 16 only for the image draw and is then reset to 1.
  qtrMul=16; drw(0,0,""+F6+":["+str(A6$)+']'); qtrMul=1;
  } //shoFig
 
 public boolean isOp(int inPar) {
  return !has(inPar,"Oop","fx")&&!has(A7,"Shk","fx");
  } //isOp
 public boolean isUp(int inPar) {
  // modSt sets A6 to inPar first, so the later A6 reads refer to the same figure.
  return modSt(inPar)>=(wrd(pri(A6),1).equals("Dwarf")?1:2)&&!has(A6,"Swn","fx");
  } //isUp
 public int modSt(int par) {
  A6=par; if (z1$[par].charAt(0)=='$') { modST=-100; return -100; }
  modST=dig(A6,10,0); modST-=(dig(A6,14,0)+dig(A9$,1));
  eq(A6$,cut(wrd(A6,8)));
  elmNum=itmGrp; while (elmNum<itmEnd&&locItm(elmNum,"StMod","fx")>0) {
   if (str(A6$).equals(wrd(elmNum,1))) modST+=val(elmNum,6);
   elmNum++; } //while more fx
  return modST; } //modSt
 public void tlyIq(int idx) { A6=idx;
  if (wrd(pri(A6),1).equals("Halfling")) digIn(A6,10,4,1);
  if (dig(A6,10,2)>7) digIn(A6,10,3,B9-7-dig(A6,10,4));
  } //tlyIq
 
 public void bdSiz(boolean inUp) {
  this.isA6=inUp; dimMap();
  // set up fonts
  ltrPt=mapHt/16-1; ltr=new Font("SanSerif",0,ltrPt); typHt=ltrPt+1;
  ioHt=3*typHt;
  vuHt=mapHt; bdWd=vuWd=mapWd;
  bdHt=vuHt+ioHt+2; ioWd=bdWd;
  zonWd=ioWd/6;
  if (this.isA6) repaint();
  } //bdSiz
 public void shoBd() { Graphics g=getGraphics(); g.setColor(hue(1));
  g.fillRect(0,0,bdWd,bdHt); g.setColor(hue(2));
  g.drawRect(0,0,bdWd,bdHt); g.drawRect(0,vuHt,ioWd,ioHt+2);
  } //shoBd
 public void addFig(String s) {
  eq(xsA,s); if ((A6=locElm(figGrp,1,"$"))==0) { // reuse a free slot, else append
   // Figures may not grow into the item area starting at itmGrp, so the new figure is dropped.
   if (figEnd>=itmGrp) return;
   A6=elmNum=figEnd++; } //new
  // B gives 0, A gives 1, anything else gives -1, which builds the short record.
  eq(A6$,wrd(xsA,2)); B6="BA".indexOf(A6$.charAt(0));
  eq(A6$,cut(wrd(xsA,1))+','+str(A6$)+','
   +(wrd(xsA,3).charAt(0)=='@'?str(are$):str(A9$))+','+wrd(xsA,4)
   +','+wrd(xsA,5)+(B6>-1?'0':'1')
   +','+wrd(xsA,6)+','+wrd(xsA,7));
  eq(A6,A6$);
  if (B6<0) z1$[A6].append(',');
  else z1$[A6].append(','+(wrd(xsA,8).length()>0?str(A9$):"B"+(++bstNam))
   +','+wrd(xsA,9)+str(A9$)
   +(B6>0?1:0)+"0"
   +",00000,"+wrd(xsA,11)+','+wrd(xsA,12)+','+wrd(xsA,13)
   +",000000,"+wrd(xsA,4)+",000000,05000,0,0000000,0,0,0,0");
  if (B6>=0) { C6=val(xsA,10); digIn(A6,10,0,C6/10000);
   digIn(A6,10,1,C6/100%100); digIn(A6,10,2,C6%100);
   digIn(A6,11,2,gra(A6)); }
  } //addFig
 public boolean isHth(int par) {
  // Fewer than two occupants always yields false.
  if (cooOcc(par,3)&&B6>=2) {
   D6=0; E6=1;
   while (E6<=B6) {
    F6=1;
    while (F6<=B6) {
     if (E6!=F6&&(G6=sid(Z6[E6]))!=sid(Z6[F6])&&G6!=C7
      &&dig(Z6[E6],5,1)==dig(Z6[F6],5,1)&&!isCmn(B9,D6))
      D6=10*D6+B9;
     F6++;
    }
    E6++;
   }
   return D6>0;
  }
  return false;
  } //isHth
 }

import java.awt.Panel;

public class fmnX0Ap extends Panel {
  int x6;
  int y6;
  int atkSrc,atkTgt,atkItm;
  int tgtPos,tgtArc;
  int srcPos,srcArc;
  int atkTyp,atkRng;
  boolean isa6,isb6,isc6,isa7;
  int a6,b6,c6,d6,e6,f6,g6,h6,i6,j6,k6,l6,m6;
  int d7,e7,f7,j7;
  int F4,D5,E5,H5,J5,K5,L5,M5;
  int C6,C7,D7,E7,B8,A9,B9,C9;
  StringBuffer a6$=new StringBuffer(),b6$=new StringBuffer();
  StringBuffer c6$=new StringBuffer(),a7$=new StringBuffer();
  StringBuffer b7$=new StringBuffer(),B4$=new StringBuffer();
  StringBuffer A9$=new StringBuffer();
  int z6Siz=10;
  int[] z6=new int[z6Siz+1];
  int[] Z7=new int[Z7Siz+1];
  int elmNum,xsA,itmPoo,itmGrp;
  int wpnItm,fxItm,unsCat,mslCat,shdCat,rndCnt;
  int atCoo,toCoo,modIQ,ordDX,dibDic,lowHit;
  int dmgDic,dmg5s,totBlk;
  boolean isHid;

  /* resumable step machine: x6 selects the routine, y6 its next step */
  public void atkVs() {
    // Any call made while another routine owns x6 restarts this one at step 1; a repeat call with
    // x6 still 1 resumes at step y6.
    if (x6!=1) y6=1;
    switch (y6) {
      case 1:
        x6=1;
        eq(a6$,figNam(atkSrc));
        eq(xsA,"Move,Watch,Ready,Defend,Strike,Jab,Hurl,Fire,Use,Dodge,Strike2,Fire2");
        eq(b6$,wrd(xsA,atkTyp));
        a6=pri(atkItm=val(atkSrc,22));
        d6=modDx(atkSrc,atkTgt);
        if (isa6=F4>0) {
          atCoo=M5;toCoo=H5;
          srcPos=D5;srcArc=E5;tgtArc=J5;
          tgtPos=K5;atkRng=L5;
        }
        // y6 becomes 2, and the code after the switch adds 1 or 4, so an attacker who can hit goes
        // on to the roll at step 3, and one who can't goes to the proficiency check at step 6.
        y6++;
        break;
      case 2:
        break;
      case 3:
        y6++;
        txt("011");
        txt("115modDX "+d6);
        // Two dice are rolled only in the two listed target and range situations; otherwise one.
        b6=dig(atkTgt,19,1)==4&&atkRng<2&&tgtPos==1||B9==10&&atkRng>1?2:1;
        c6=atkSrc;
        rol(dibDic,b6,c6);
        return;
      case 4:
        // The roll started at step 3 is read back here from d7, e7, f7, j7, a7$ and b7$.
        b6=d7;
        c6=e7;
        eq(c6$,str(b7$)
          +(!str(a7$).equals(str(b7$))?", mod: "+str(a7$):""));
        isb6=j7<=dibDic&&f7>0;
        isc6=!isa7&&dig(atkSrc,16,1)<1
          &&atkTyp==dig(atkSrc,19,4);
        // A hit needs a roll sum no higher than modDX. Damage dice are then (value + 3) / 4 + f7,
        // for example value 10 and f7 1 give 3 + 1 = 4.
        if (isa6=(isa7||isc6)&&b6<=d6) {
          dmgDic=(dig(atkSrc,10,0)+3)/4+f7;
        }
        e6=0;lowHit=0;
        // lowHit ends as the first nonzero digit of b7$, or stays 0 if the first c6 digits are all
        // 0.
        while (lowHit<1&&e6<c6) {
          lowHit=dig(b7$,e6++);
        }
        // -1 keeps the proficiency cost line at step 5 from printing on this path.
        e6=-1;
        y6++;
      case 5:
        y6++;
        txt("011");
        if (!isa7) {
          txt("131 [ "
            +(isc6?"no ":"")
            +"auto miss ]");
        }
        if (e6>-1) txt("133WpnPr use cost xsIQ-"+e6);
        txt("121 sum "+b6+" (vs modDX "
          +(isHid&&dig(atkSrc,9,2)==0?"?"
          :""+d6)+')');
        txt("211"+str(a6$)+' '+str(b6$)
          +" roll "+str(c6$));
        return;
      case 6:
        y6++;
        txt("011");
        // Without the talent, isc6 is false, so steps 7 and 8 fall straight through to the
        // hand-off.
        if (isc6=hav(atkSrc,"WpnPr","fx")) {
          txt("111  Wpn Prof talent SV:");
          rol(isa6?3:4,modIq(atkSrc),atkSrc);
          return;
        }
      case 7:
        y6++;
        txt("011");
        if (isc6) {
          if (isc6=d7>modIQ) addTo(atkSrc,14,4,1);
          if (isc6&&E7==1
            &&wrd(pri(atkSrc),1).equals("Halfling"))
              txt("121  (but Halfling gets 1 free pass)");
          txt("211Wpn Prof SV "+(isc6?"failed.":"passed."));
          return;
        }
      case 8:
        // x6 is cleared before hitVs or go runs, so the next atkVs call starts again at step 1.
        x6=0;
        if (isa6) hitVs();
        else go();
      default:
        return;
    }
    y6+=isa6?1:4;
    txt("011");
    txt("111"+str(a6$)+' '+str(b6$)
      +(isa6?"":" [ can't hit ]"));
    txt("221 modDX "+d6+": "+str(B4$));
  }
  public void hitVs() {
    if (x6!=2) y6=1;
    switch (y6) {
      case 1:
        x6=2;
        ordDX=d6;
        // b6$ keeps the last c6 characters of the attack roll text.
        eq(b6$,str(c6$).substring(c6$.length()-c6));
        y6++;
      case 2:
        isa6=c6<4;
        eq(a6$,wrd(a6,10));
        if (atkTyp>=5&&atkTyp<9||atkTyp>=11) {
          c6+=(a6$.charAt(0)=='-'?-1:1)*dig(a6$,1);
        }
        txt("011");
        if (c6<1) {
          // y6 goes from 2 to 11, so the next call ends the routine without rolling.
          y6+=9;
          rpt("211No damage dice to apply. [ hit a key ]");
          return;
        }
        y6++;
        break;
      case 3:
        break;
      case 4:
        d6=c6;
        c6$.setLength(0);
        if (atkTyp==6) {
          // Halving rounds up, for example 5 dice become 3.
          d6=d6+1>>1;
          c6$.append(" jab");
        }
        if ((isc6=
          (wrd(a6,1).equals("Blowgun")
            &&tgtPos==1))
          ||wrd(atkItm,4).equals("2dhand")
          &&!wrd(a6,4).equals("2hand")&&
          wrd(a6,9).indexOf("ofh")<0) {
          d6=d6+1>>1;
          c6$.append(isc6?" blo":" ofh");
        }
        if (d6>dmgDic) c6$.append(" "+dmgDic+"d");
        d6=Math.min(d6,dmgDic);
        // Only the last d6 digits of the roll are kept once the count has been cut to dmgDic.
        eq(b6$,str(a7$).substring(c6-d6));
        c6=d6;
        dmg5s=0;
        g6=0;
        while (g6<c6) {
          if (dig(b6$,g6)==5);
          g6++;
        }
        e6=5;
        f6=2;
        if (a6$.charAt(2)=='T') {
          if (dig(b6$,c6-1)!=dig(a6$,++f6+dig(b6$,c6-1))) {
            digIn(b6$,c6-1,B9);
            c6$.append(" top");
          }
          e6=0;
          g6=f6;
          while (g6<f6+6) {
            if (dig(a6$,g6)>e6) e6=B9;
            g6++;
          }
        }
        if (atkTyp==5
          &&wrd(atkItm,4).endsWith("hands")
            &&dig(b6$,c6-1)
              !=(d6=Math.min(e6,dig(b6$,c6-1)+1))) {
          digIn(b6$,c6-1,d6);
          c6$.append(" 2hd");
        }
        if (isb6) {
          digIn(b6$,c6-1,
            dig(b6$,c6-1)<e6?e6:e6+1);
          c6$.append(" crt");
        }
        isc6=!wrd(a6,2).equals("crude")
          &&itmCat(a6)==wpnItm
          &&B8>unsCat;
        if (isc6
          &&c6>1&&wrd(atkSrc,2).equals("Adv")
            &&wrd(atkItm,3).charAt(0)!='+'
              &&dig(b6$,c6-2)<=lowHit) {
          digIn(b6$,A9,B9+2);
          c6$.append(" adv");
        }
        d6=0;
        if ((f6=val(a6,7))>0
          &&f6!=
            (g6=dig(atkSrc,10,0)
              +(wrd(pri(atkSrc),1).equals("Orc")?1:0))) {
          if (f6>g6) {
            // With a strength shortfall of up to 4, the highest die is spared. For example, c6 4
            // and a shortfall of 3 lower dice 2, 1 and 0.
            h6=i6=c6-(f6-g6>4?1:2);
            while (h6>=Math.max(0,i6-(f6-g6+1>>1))) {
              d6+=dig(b6$,h6);
              digIn(b6$,h6,Math.max(0,B9-2));
              h6--;
            }
          } else {
            i6=0;
            h6=0;
            // With surplus strength, the lowest dice are raised, at most (surplus + 1) / 2 of them
            // and never the last one.
            while (h6<Math.min(c6-1,(g6-f6+1)>>1)) {
              d6+=5-dig(b6$,h6);
              digIn(b6$,h6,Math.min(5,B9+1));
              h6++;
            }
          }
          // The label is added only if some die was changed and the total moved.
          if (h6!=i6&&d6!=0) {
            c6$.append(" st"+(f6>g6?'-':'+'));
          }
        }
        if (hav(atkSrc,"WpnPr","fx")) {
          digIn(b6$,0,dig(b6$,0)+((B9&1)>0?1:2));
          c6$.append(" prf");
        }
        if (isa6);
        d6=0;
        g6=-1;
        e6=0;
        while (e6<c6) {
          if ((f6=dig(b6$,e6))<1);
          d6+=f6;
          e6++;
        }
        if ((d6<1&&itmCat(a6)==wpnItm
          &&B8>unsCat&&B8<mslCat)) ;
        y6++;
        txt("221dmg  roll: "+str(a7$)
          +((c6$.length()>0)?(", mod: "+str(b6$)+';'
          +str(c6$))
          :""));
        return;
      case 5:
        // Slot z6Siz remembers the last item that blocked, and slot 0 holds the extra shield item.
        z6[z6Siz]=z6[0]=0;
        totBlk=0;
        c6$.setLength(0);
        isc6=(tgtPos==1);
        isb6=
          (dig(atkTgt,19,1)==4)&&(atkTyp==5||atkTyp==6)&&isc6;
        isc6=(B9==10)&&(atkRng>1)&&isc6;
        if (isCmn(tgtArc,shdArc(atkTgt))||(isc6
          &&(C7>0))||(isb6
          &&(E7>0||val(atkTgt,22)>0))) {
          System.arraycopy(Z7,1,z6,1,g6=E7);
          if (isa6=(isb6
            &&val(atkTgt,22)>0)) {
            z6[0]=C9;
            h6=1;
            while (h6<=g6) {
              // The extra item is appended only if it isn't already in the copied list, so it
              // never blocks twice.
              isa6&=(z6[h6]!=z6[0]);
              h6++;
            }
            if (isa6) z6[++g6]=z6[0];
          }
          isa6=wrd(atkTgt,13).charAt(1)=='r';
          h6=1;
          while (h6<=g6) {
            e6=wrd(pri(f6=z6[h6]),
                9).indexOf("ofh");
            if (
              (d6>0&&(g6<2
                ||(isc6&&e6<0)
                ||(B8>shdCat
                  &&val(f6,5)==1)
                ||isCmn(tgtArc,30
                  +(isa6
                    !=wrd(f6,4)
                      .startsWith("1thand")?1:5))))
              &&(e6<0||atkTyp!=8||atkRng==1)) {
              j6=k6=val(f6,8);
              l6=locItm(itmPoo,"Defend","opt");
              i6=((e6>-1
                    &&val(f6,5)>=itmGrp)
                      ?-1
                      :Math.min(d6
                        ,dig(pri(f6,"shd")>0?B8:l6
                          ,10,0)));
              if (d6>i6&&i6>-1
                &&dig(f6==z6[0]?l6:B8,10,1)
                  >=ordDX-b6) {
                if (j6>-5) {
                  if ((m6=dig(B8>0?B8:l6
                    ,10,2))<0) {
                    m6=
                      ordDX-b6>2?1:-m6;
                  }
                  i6+=(m6=Math.min(d6-i6,m6));
                  totBlk+=m6;
                }
                if (j6>-10);
              }
              d6-=(i6=Math.max(0,i6));
              c6$.append(
                wrd(pri(f6),1)
                  +" stops "+i6+" damage."+',');
              if (j6!=k6) {
                c6$.append(
                  str(A9$)
                  +" Condition now "+j6
                  +'.'
                  +',');
                valIn(f6,8,j6);
              }
              if (j6>-10
                &&(z6[z6Siz]==0
                  ||str(A9$).
                    indexOf("Shield")>-1)) {
                z6[z6Siz]=f6;
              }
            }
            h6++;
          }
          if (c6>2);
        }
        y6++;
      case 6:
        if (d6>0&&has(atkTgt,"","amr")) {
          e6=dig(l6=pri(f6=D7),10,1);
          if (E7>1) {
            System.arraycopy(Z7,1,z6,1,g6=E7);
            e6+=g6-1;
            f6=
              z6[dig(dic(1,"pick pc"),0)/(5-g6)
                +1];
          }
          j6=k6=val(f6,8);
          i6=Math.min(d6,dig(l6,10,0));
          if (d6>i6&&e6>=ordDX-b6) {
            if (j6>-5) {
              if ((m6=dig(l6,10,2))<0) {
                m6=ordDX-b6>2?1:-m6;
              }
              i6+=(m6=Math.min(d6-i6,m6));
              totBlk+=m6;
            }
            if (j6>-10);
          }
          c6$.append(
            wrd(l6,1)
              +" stops "+i6+" damage."+',');
          if (j6!=k6) {
            c6$.append(
              str(A9$)
              +" Condition now "+j6
              +'.'
              +',');
            valIn(f6,8,j6);
          }
          d6-=i6;
        }
        y6++;
        if (c6$.length()>0) {
          txt("011");
          rpt("211"+c6$);
          return;
        }
      case 7:
        e6=0;
        f6=b6$.length();
        g6=0;
        while (g6<f6) {
          // Dice are cut from the front so their sum never exceeds the remaining damage d6, for
          // example 5,4,3 against 7 become 5,2,0.
          if (e6+(h6=dig(b6$,g6))>d6) {
            digIn(b6$,g6,h6=Math.max(0,d6-e6));
          }
          e6+=h6;
          g6++;
        }
        i6=wrd(pri(atkTgt),1).equals("Dwarf")?-1:0;
        // i6 is the target's remaining life, one higher for a Dwarf.
        i6=dig(atkTgt,10,0)-dig(atkTgt,14,0)
            -dig(atkTgt,14,1)-i6;
        z6[1]=z6[0]=0;
        isa6=(itmCat(a6)!=wpnItm||B8==unsCat
          ||wrd(a6,2).equals("crude"));
        g6=1;
        while (g6<=f6) {
          // Dice are applied last one first, and only while more than 1 life remains.
          if (i6>1&&(h6=dig(b6$,f6-g6))>0) {
            e6=g6!=2&&(!isa6||g6<=1)?0:1;
            // Exhaustion is capped at i6 - 1, so on its own it never takes life below 1.
            if (e6==1&&h6>=i6) h6=i6-1;
            i6-=h6;
            z6[e6]+=h6;
            addTo(atkTgt,14,e6,h6);
          }
          g6++;
        }
        c6$.setLength(0);
        if ((e6=dmg5s-totBlk)>0&&z6[0]+z6[1]<e6) {
          if (e6>=i6) e6=i6-1;
          i6-=e6;
          z6[1]+=e6;
          addTo(atkTgt,14,1,e6);
          if (e6>0) c6$.append("("+e6+" by 5s) ");
        }
        if ((e6=z6[0]+z6[1])>0) {
          addTo(atkTgt,14,2,e6);
          if (hexDst(atCoo,toCoo)==1) {
            wrdIn(atkSrc,20,
              (dig(atkSrc,19,1)==5?"+":"")
                +atkTgt);
          }
          if (isa6=wrd(atkSrc,2).equals("Adv")) {
            addTo(atkSrc,12,
              f6=Math.max(z6[0],
                ((dig(atkTgt,11,2)+3>>2)
                  *(z6[0]+(z6[1]+1>>1))
                  +(i6<2?dig(atkTgt,10,1):0)
                  -dig(atkSrc,11,1))));
          }
        }
        y6++;
      case 8:
        y6++;
        if (e6>0) {
          if (z6[1]>2) {
            addItm(atkTgt,locItm(fxItm,"RdIcd","fx"));
            addTo(elmNum,6,z6[1]-2);
            wrdIn(elmNum,4,"regain");
          }
          txt("011");
          if (isa6) {
            txt("124"+figNam(atkSrc)
              +" gains "+f6+" ep.");
          }
          // Remaining life below 2 leaves the target unconscious, and below 1 leaves it dead.
          if (i6<2) {
            txt("121 [ falls "+(i6<1?"dead"
              :"unconscious")+" ]");
            digIn(atkTgt,5,1,1);
          }
          clrFig(atkTgt);
          plcFig(atkTgt);
          txt("211"+figNam(atkTgt)
            +" takes "+z6[0]+" phy & "
            +z6[1]
            +" exh "+str(c6$)+"dmg.");
          return;
        }
      case 9:
        y6++;
        // Five or more damage gives a -2 DX modifier that runs until round rndCnt + 1, unless one
        // is already present.
        if (e6>4&&!hav(atkTgt,"DxMod","by")) {
          addItm(atkTgt,locItm(itmPoo,"DxMod","fx"));
          wrdIn(elmNum,3,"by");
          wrdIn(elmNum,4,"ow");
          valIn(elmNum,5,rndCnt+1);
          valIn(elmNum,6,-2);
        }
        f6=z6[z6Siz];
        g6=wrd(a6,9).indexOf("ofh");
        if (isc6=((atkTyp==5&&i6>1&&dmg5s>0
          &&(f6>0||g6>-1)))) {
          if (f6<1&&has(atkTgt,"","")) {
            h6=1;
            while (h6<=E7) {
              if (wrd(Z7[h6],4)
                .indexOf("hand")>-1)
                f6=Z7[h6];
              h6++;
            }
          }
          h6=modSt(atkTgt);
          txt("011");
          txt("111"+wrd(pri(f6),1)+" item retention: modST= "
            +h6);
          rol(c6+1,h6,atkTgt);
          return;
        }
      case 10:
        y6++;
        // The item is dropped when the retention roll gave no result or rolled above modST.
        if (isc6&&(!isa7||d7>h6)) {
          givItm(-val(atkTgt,4),f6,-1);
          eq(a6$,wrd(C6,1)+" dropped.");
          clrFig(atkTgt);
          plcFig(atkTgt);
          rpt("221"+a6$);
          return;
        }
      case 11:
        x6=0;
        go();
      default:
        return;
    }
    txt("111"+figNam(atkSrc)+' '+wrd(a6,1)+" damage");
    txt("131(atk roll: "+str(b6$)+')');
    y6++;
    rol(c6,0,0);
  }
}

/*
 * Renders multi-line text with a stacked drop shadow into an image the size of the text, then
 * makes its background translucent. getImage calls setSize to measure the text with the parent's
 * font metrics. It fills the box with the background colour and draws each line depth times in the
 * shadow colour, then once in the foreground colour. A TransparentFilter then gives
 * background-coloured pixels an alpha derived from transparent. Several fields are transient, so
 * after deserialization setParent must be called before getImage.
 */
package kaa.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.io.Serializable;
import java.util.StringTokenizer;

public class Text3D implements Serializable{

  static final private long serialVersionUID = 418601366599180013L;

  protected transient Image image;        //描画したイメージ
  protected transient Graphics g;         //イメージグラフィク
  protected String text;                  //文字列
  protected transient int countString;    //テキストの個数
  protected transient Dimension size;     //ボックスサイズ
  protected transient Component parent;   //親コンポーネント
  protected int direct;                   //影の方向
  protected Color backGround;             //背景色
  protected Color foreGround;             //前面色
  protected Color lightColor;             //影色
  protected int depth;                    //影の深さ
  protected int transparent = 100;        //透明レベル

  public Text3D(Component parent){
    this.parent = parent;
    text = "no text";
    direct = 0;
    backGround = Color.lightGray;
    foreGround = Color.gray;
    lightColor = Color.white;
    depth = 1;
    transparent = 100;
  }

  public void setParent(Component parent){
    this.parent = parent;
  }

  public void setText(String text){
    this.text = text;
    // Counts lines split on newlines; empty lines are not counted.
    countString = new StringTokenizer(this.text,"\n").countTokens();
  }

  public String getText(){
    return text;
  }

  public void setTransparent(int transparent){
    // Clamps to the range 0..100, so 150 becomes 100 and -5 becomes 0.
    if(100 < transparent)
      transparent = 100;
    else if(0 > transparent)
      transparent = 0;
    this.transparent = transparent;
  }
  public int getTransparent(){
    return transparent;
  }
  public void setDirect(int direct){
    // Values of 8 or more are ignored; direct indexes the eight offsets in dirm.
    if (direct < 8) this.direct = direct;
  }
  public int getDirect(){
    return direct;
  }
  public void setBackground(Color color){
    backGround = color;
  }
  public Color getBackground(){
    return backGround;
  }
  public void setForeground(Color color){
    foreGround = color;
  }
  public Color getForeground(){
    return foreGround;
  }
  public void setLightColor(Color color){
    lightColor = color;
  }
  public Color getLightColor(){
    return lightColor;
  }
  public void setDepth(int depth){
    this.depth = depth;
  }
  public int getDepth(){
    return depth;
  }

  /*
    影の方向
    0 4 1
    7 + 5
    3 6 2
  */
  private int[][] dirm = {
    { -1,-1 } , { 1,-1 } , { 1,1 } , { -1,1 } ,
    { 0,-1 } , { 1,0 } , { 0,1 } , { -1,0 }
  };

  public Image getImage(){
    //TransParentFilterのためにImageReadyが必要なので
    //Imageを作成する
    MediaTracker tracker = new MediaTracker(parent);
    // size must be computed before the image is created, because the image dimensions come from
    // it.
    setSize();
    image = parent.createImage(size.width,size.height);
    Graphics g = image.getGraphics();
    //フォントをリセット
    g.setFont(parent.getFont());
    //背景を塗り潰す
    g.setColor(backGround);
    g.fillRect(0,0,size.width,size.height);

    //複数行にわたるテキストを改行ごとに分割する
    FontMetrics fm = g.getFontMetrics();
    int dy = 0;
    StringTokenizer tk = new StringTokenizer(text,"\n");
    while(tk.hasMoreTokens()){
      String str = tk.nextToken();
      //先ず回復することにより、濃い影を落とす
      int baseX = depth;
      //1はFontMetrics#ascentの丸め補正値
      int baseY = fm.getAscent() + 1 + depth;
      g.setColor(lightColor);
      int x = 0;
      int y = 0;
      for(int i = 0; i < depth; i++){
        // Each pass moves one more step in the chosen direction. For direct 2, offset (1,1), and
        // depth 3, shadows are drawn at +1, +2 and +3 on both axes.
        x += dirm[direct][0];
        y += dirm[direct][1];
        g.drawString(str,baseX+x,baseY+y+dy);
      }
      g.setColor(foreGround);
      g.drawString(str,baseX,baseY+dy);
      //1はFontMetrics#heightの丸め補正値
      dy += fm.getHeight() + 1 + depth;
    }
    g.dispose();
    //MediaTrackerに登録する
    tracker.addImage(image,0);
    //Imageを完成させる
    try{
      tracker.waitForID(0);
    } catch (InterruptedException e){
    }
    //ImageReadyに画像を用意する
    TransparentFilter filter = new TransparentFilter(this);
    // Filtering needs the drawn image to be complete, which is why the first wait comes before
    // this call. The second wait makes the returned image ready for immediate use.
    Image outImage = parent.createImage(new FilteredImageSource(image.getSource(), filter));
    tracker.addImage(outImage,1);
    //outImageを完成させる
    try{
      tracker.waitForID(1);
    } catch (InterruptedException e){
    }

    return outImage;
  }

  static class TransparentFilter extends RGBImageFilter{

    private Text3D text3D;
    protected int tr,bg;
    private int r,g,b;
    DirectColorModel cm;

    public TransparentFilter(Text3D comp){
      super();
      text3D = comp;
      canFilterIndexColorModel = true;
      // transparent maps inversely to alpha: 100 gives 0, fully see-through; 0 gives 255, opaque;
      // 40 gives 60*255/100 = 153.
      tr = (100-comp.transparent)*255/100;
      cm = (DirectColorModel)ColorModel.getRGBdefault();
      r = cm.getRed(comp.backGround.getRGB());
      g = cm.getGreen(comp.backGround.getRGB());
      b = cm.getBlue(comp.backGround.getRGB());
    }

    public int filterRGB(int x, int y, int rgb) {
      // The top-left pixel is taken as a background sample in addition to the configured
      // background colour.
      if (x == 0 && y == 0) {
        bg = rgb;
      }
      int a = cm.getAlpha(rgb);
      int r = cm.getRed(rgb);
      int g = cm.getGreen(rgb);
      int b = cm.getBlue(rgb);
      // Pixels whose RGB equals the background colour, or that equal the sampled corner pixel
      // exactly, get alpha tr. All other pixels keep their own alpha.
      if ((this.r == r && this.g == g && this.b == b) || (bg == rgb)) {
        a = tr;
      }
      // Reassembles the channels into a default-model ARGB int.
      return a << 24 | r << 16 | g << 8 | b;
    }
  }

  private void setSize(){
    Graphics g = parent.getGraphics();
    FontMetrics fm = g.getFontMetrics();
    g.dispose();

    //ボックスサイズを取得する
    //複数行にわたるテキストを改行ごとに分割する
    //複数行で取り込み文字数／行のデータの文字数が最大の数を取り込み文字数とする
    int txtWidth = 0;
    StringTokenizer tk = new StringTokenizer(text,"\n");
    countString = tk.countTokens();
    while(tk.hasMoreTokens()){
      String str = tk.nextToken();
      int lenCnt = fm.stringWidth(str);
      if (lenCnt > txtWidth) txtWidth = lenCnt;
    }
    //ボックスサイズを設定する
    //1はFontMetrics#heightの丸め補正値
    size = new Dimension(txtWidth+depth ,(fm.getHeight()+1+depth)*countString);

  }
}

/*
 * Canvas that layers a background image, a main image and a foreground image at the origin into an
 * offscreen buffer, then copies that buffer to the screen. Only the three image URLs and the link
 * document are serialized. Images, buffers, the thread and the mouse listener are transient, and
 * addNotify rebuilds them from the stored URLs. The Mouse listener forwards clicks and enter/exit
 * events to the LinkDocument. setEnabled starts or stops a thread running this object's run
 * method.
 */
package kaa.awt;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import kaa.net.LinkDocument;
import kaa.utils.Loader;

public class AnimationItem extends Canvas implements Runnable{

  static final private long serialVersionUID = 418601366599180006L;

  transient protected Image backgroundImg;      //背景画像
  transient protected Image foregroundImg;      //前面画像
  transient protected Image image;              //GIFアニメーション画像
  transient Dimension screensize;               //スクリーンサイズ
  transient protected Thread thread;            //GIFアニメーションスレッド
  transient protected Graphics Bufg;            //バッファグラフィックス
  transient protected Image BufImg;            //バッファイメージグラフィックス
  transient protected Image outImage;           //アウトボーダイメージ
  /**
   * Being transient, this is 0 after deserialization until setEnabled resets it to 1.
   */
  transient protected int currentStep = 1;      //ステップ

  protected String imageURL;                    //GIFアニメーションURL
  protected String backgroundImageURL;          //背景画像URL
  protected String foregroundImageURL;          //前面画像URL
  protected LinkDocument linkDocument;          //リンクドキュメント

  public AnimationItem() {
    currentStep = 1;
    linkDocument = new LinkDocument();
  }

  //GIFアニメーションURL
  public String getImageURL(){
    return imageURL;
  }
  public void setImageURL(String filen){
    this.imageURL = filen;
    // setImage blocks until the loaded image is complete, and then the canvas is repainted.
    setImage(Loader.getImage(filen, true));
    repaint();
  }
  //背景画像URL
  public String getBackgroundImageURL(){
    return backgroundImageURL;
  }
  public void setBackgroundImageURL(String filen){
    // A null URL leaves the previous URL and image in place. addNotify depends on this because it
    // passes fields that may be null.
    if (filen != null){
      this.backgroundImageURL = filen;
      backgroundImg = Loader.getImage(filen, true);
      setImageHelper(backgroundImg);
      repaint();
    }
  }
  //前面画像URL
  public String getForegroundImageURL(){
    return foregroundImageURL;
  }
  public void setForegroundImageURL(String filen){
    if (filen != null){
      this.foregroundImageURL = filen;
      foregroundImg = Loader.getImage(filen, true);
      setImageHelper(foregroundImg);
      repaint();
    }
  }
  //リンク情報をセットする
  public void setLinkDocument(LinkDocument linkDocument){
    this.linkDocument = linkDocument;
  }
  //リンク情報を取得する
  public LinkDocument getLinkDocument(){
    return linkDocument;
  }

  public void setImage(Image image){
    // An image equal to the current one is not tracked again, which avoids a second blocking wait.
    if(this.image == null || !this.image.equals(image)){
      this.image = image;
      setImageHelper(this.image);
    }
  }

  public Image getImage(){
    return image;
  }

  /**
   * Blocks the calling thread in a MediaTracker until the image has finished loading or failed. An
   * interrupt is swallowed and the method simply returns. A null image only triggers a repaint.
   */
  protected synchronized void setImageHelper(Image image) {
    if (image != null){
      try{
        //イメージの取り込み待ち
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        tracker.waitForID(0);
      } catch (InterruptedException e) { }
    } else repaint();
  }

  /**
   * Disabling stops and drops the thread. Enabling starts one only when none exists, so repeated
   * enables do not create duplicates. Both paths reset the step to 1 and repaint.
   */
  public void setEnabled(boolean enabled){
    super.setEnabled(enabled);
    if(!enabled){
      if (thread != null){
        thread.stop();
        thread = null;
      }
    }else{
      if (thread == null){
        //画像をアニメーションさせる
        thread = new Thread(this);
        thread.start();
      }
    }
    currentStep = 1;
    repaint();
  }

  public Dimension getPreferredSize(){
    return new Dimension(55,20);
  }

//イメージの描画
  public synchronized void paint(Graphics g){
    //バッファのイメージを描画する
    if (BufImg!=null) g.drawImage(BufImg,0,0,this);
  }

  public synchronized void update(Graphics g){
    Dimension currentsize = size();
    // On the first call BufImg is null, so the check short-circuits before screensize, which is
    // still null, is read. After that the buffer is recreated only when the canvas size changes.
    if (BufImg==null || currentsize.width != screensize.width || currentsize.height != screensize.height){
      BufImg = createImage(currentsize.width,currentsize.height);
      screensize = currentsize;
      Bufg = BufImg.getGraphics();
      Bufg.setFont(getFont());
    }

    //背景をすべて書き直す
    Bufg.setColor(getBackground());
    // The whole buffer is cleared each time so pixels from the previous frame do not show through
    // transparent areas of the layers.
    Bufg.fillRect(0,0,currentsize.width,currentsize.height);

    if (backgroundImg!= null)
      Bufg.drawImage(backgroundImg,0,0,null);
    //バッファグラフィックスに描画する
    update();
    if (foregroundImg!= null)
      Bufg.drawImage(foregroundImg,0,0,null);
    // Copies the finished buffer to the screen.
    paint(g);
  }

  /**
   * Relies on Bufg, which update(Graphics) creates, so it must not be called before the first
   * buffered update.
   */
  public void update(){
    if (image != null)
      Bufg.drawImage(image,0,0,this);
  }

  /**
   * After deserialization the transient images are null, so they are reloaded here from the
   * serialized URLs.
   */
  public synchronized void addNotify(){
    super.addNotify();
    if ((image == null) && (imageURL != null))
      setImageURL(imageURL);
    setBackgroundImageURL(backgroundImageURL);
    setForegroundImageURL(foregroundImageURL);
    // mouse is transient, so it is null after deserialization and is attached again here exactly
    // once.
    if (this.mouse == null) {
      mouse = new Mouse(this);
      addMouseListener(mouse);
    }
  }

  /**
   * The thread is stopped and the listener detached before the peer is released.
   */
  public synchronized void removeNotify() {
    if (thread != null) {
      thread.stop();
      thread = null;
    }
    if (this.mouse != null) {
      removeMouseListener(mouse);
      mouse = null;
    }
    super.removeNotify();
  }

  /**
   * With this empty body, a thread started by setEnabled finishes immediately unless a subclass
   * overrides run.
   */
  public void run(){}

  transient private Mouse mouse;

  static class Mouse extends MouseAdapter implements Serializable {
    private AnimationItem animationItem;

    public void mouseClicked(MouseEvent evt) {
      //リンク情報に従い、ドキュメントを表示する
      animationItem.linkDocument.showDocument((Component)evt.getSource());
      // After opening the link, the parent container is also notified through the old-style
      // mouseDown call with no event.
      animationItem.getParent().mouseDown(null,0,0);
    }

    public void mouseEntered(MouseEvent evt){
      animationItem.linkDocument.showStatus(true,(Component)evt.getSource());
    }

    public void mouseExited(MouseEvent evt){
      animationItem.linkDocument.showStatus(false,(Component)evt.getSource());
    }

    Mouse(AnimationItem item){
      super();
      animationItem = item;
    }


  }
}

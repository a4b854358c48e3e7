/*
 * Abstract, invisible component that animates one rectangle of its owner ImagePanel's image.
 * Enabling copies the owner's image, and the subclass's execRectangle sets rect. The pixels in
 * rect are then grabbed into Raster. A thread wakes every Interval ms, increments tick and calls
 * the subclass's nextImage to fill nextRaster. It builds an image from nextRaster and hands it to
 * the owner with rect as an overlay. Disabling removes the overlay by passing null and stops the
 * thread.
 */
package kaa.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import kaa.beans.ImagePanel;

public abstract class MemoryAnimation extends Component implements Runnable{

  private static final long serialVersionUID = 418601366599180009L;

  transient private Thread thread;
  public int Interval = 50;     //インターバル
  protected transient int[] Raster;      //現在のビットマップ
  protected transient int[] nextRaster;  //次のビットマップ
  transient private int width = -1;
  transient private int height = -1;
  protected transient Rectangle rect; //文字列のある矩形
  transient private boolean enable = false;
  protected transient Image image;       //暫く保持しておく
  protected ImagePanel owner;        //親パネル
  protected transient double tick;       //ティック数

  public MemoryAnimation(ImagePanel target) {
    super();
    owner = target;
    // Stays hidden and is never drawn itself; all output goes through owner.setAddImage.
    setVisible(false);
  }

  public ImagePanel getImagePanel(){
    return owner;
  }

  public Image getImage(){
    return owner.getImage();
  }

  /**
   * Reports the owner panel as parent rather than any AWT container.
   */
  public Container getParent(){
    return owner;
  }

  public void setParent(ImagePanel obj){
    owner = obj;
  }

  public synchronized void setEnabled(boolean flag){
    enable = flag;
    owner.setEnabled(enable);
    if (enable){
      setImage(owner.getImage());
      // tick restarts at 0 on every enable, so subclasses see time from the last start.
      tick = 0;
      if (thread==null){
        thread = new Thread(this);
        thread.start();
      }
    } else {
      owner.setAddImage(null,rect);
      if (thread!=null){
        thread.stop();
        thread=null;
      }
    }
  }

  /**
   * Callers must be able to rely on execRectangle setting rect, because both arrays are sized from
   * it right away.
   */
  public synchronized void setImage(Image image) {
    this.image = image;
    //文字列のある矩形を検索する
    execRectangle();
    // Each array holds one row beyond the rectangle's area: a 100x20 rect gives 100*20+100 = 2100
    // ints.
    Raster = new int[rect.width*rect.height+rect.width];
    nextRaster = new int[rect.width*rect.height+rect.width];

    PixelGrabber grabber;
    grabber = new PixelGrabber(this.image,
      rect.x,rect.y,                      //イメージ描画のスタート位置(イメージ上)
      rect.width,rect.height,             //イメージのBOXサイズ
      Raster,0,rect.width);               //ピクセルデータを得る配列
    try
    {
     // Waits at most 500 ms. A timeout, interrupt or abort only prints a message, so Raster may be
     // left partly filled.
     grabber.grabPixels(500); //イメージを短時間で取り込む
    } catch (InterruptedException e2) {
     System.err.println("interrupted waiting for pixels!");
    }
    if ((grabber.status() & ImageObserver.ABORT) != 0) {
     System.err.println("image fetch aborted or errored");
    }
  }

  //指定したポイントは移動可能か
  public abstract boolean inside(int x,int y);


  public void run()
  {
    // Loops until setEnabled(false) stops the thread.
    while(true){
      try { Thread.sleep(Interval); } catch (InterruptedException e) { }
      //ティックを＋１する
      tick++;
      //次のイメージをセットする
      this.nextImage();
      //イメージを作成する
      Image image = owner.createImage(new MemoryImageSource(rect.width,rect.height,nextRaster,0,rect.width));
      // The frame must be fully built before it is handed to the owner, so the thread waits on it
      // here.
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(image,0);
      try{
        tracker.waitForID(0);
      } catch (Exception e){
        System.err.println(e.toString());
      }
      //親に画像を貼りつける
      owner.setAddImage(image,rect);
        //リソースを開放する
        Runtime.getRuntime().gc();
    }
  }

  //次のイメージをセットする
  public abstract void nextImage();
  //文字列の有る矩形を検索する
  public abstract void execRectangle();

  public Object getBorder(){
    return null;
  }

  public void mouseClicked(MouseEvent evt) {
  }
}

/*
 * Applet that loads a project file and shows its components. On init it resolves the file named by
 * the "banner" parameter against the code base. It reads two serialized objects from it in order:
 * a PropertyProject, kept in the shared static project field, then an ActionList. It sizes itself
 * from the project and adds each action's function as a child component. start and stop then
 * enable or disable every function in that list.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;

import kaa.awt.MemoryAnimation;
import kaa.design.ActionItem;
import kaa.design.ActionList;
import kaa.utils.Loader;

public class Banner extends Applet{

  public static PropertyProject project = null;      //プロジェクトデータ
  protected ActionList actList;                      //アクションリスト

  public void init(){
    Loader.setParent(this);                          //ローダーの親をセットする

    //アプレットのレイアウトを解除する
    setLayout(null);
    //背景色をセットする
    setBackground(new Color(0xc0c0c0));

    // When Loader reports a local run, the user directory is registered as an extra path before
    // the project is fetched.
    if (Loader.isLocal())
        Loader.setAddPath(Loader.getUserDir());

    String banner = getParameter("banner");
    // Without the parameter a fixed default file name is used.
    if (banner==null) banner = "NewProject.pab";
    AppletloadProject(banner);
  }

  public void AppletloadProject(String fname){
    InputStream istream = null;    //ObjectInputStreamのストリーム
    //リソース読み込み
    try{
      // The name is resolved relative to the applet's code base. A malformed URL or failed open
      // leaves istream null, so loading is skipped without any message.
      URL url = new URL(getCodeBase(),fname);
      istream = url.openStream();
    } catch(MalformedURLException e){
    } catch(IOException e){
    }
    if (istream != null) loadProject(istream);
  }

  private void loadProject(InputStream istream){
    //プロジェクトファイルを読み込み設定を書き換える
    try{
      // The project and the action list are written as two separate object streams. Each read
      // opens a fresh ObjectInputStream on the same stream, and the project must be read first.
      ObjectInputStream oinput = new ObjectInputStream(istream);
      //プロジェクトデータを読み込む
      project = (PropertyProject)oinput.readObject();
      //デモ期限を超えていないかチェックする
      if (project.demo && project.date + 1000*60*60*24*14 < System.currentTimeMillis()){
        System.out.println("Demo time expired.");
        return;
      }
      oinput = new ObjectInputStream(istream);
      //アクションリストを読み込む
      actList = (ActionList)oinput.readObject();
      // The stream is closed only on this success path.
      istream.close();
    } catch(IOException e){
      System.err.println("Format error");
      return;
    } catch(ClassNotFoundException e){
      return;
    }

    //アプレットのサイズをセットする
    setSize(project.width,project.height);
    //アプレットの背景色をセットする
    setBackground(project.background);

    if (actList == null) return;
    //ファンクションAWTコンポーネントを登録する
    for(int i=0;i<actList.size();i++){
      ActionItem item = (ActionItem)actList.elementAt(i);
      // MemoryAnimation functions are invisible and draw through their owner ImagePanel, so they
      // are not added as children. start and stop still enable and disable them.
      if (!(item.getFunction() instanceof MemoryAnimation))
        add((Component)item.getFunction());
    }
  }

  /**
   * Enabling an AnimationItem or MemoryAnimation starts its animation thread if none is running.
   */
  public void start(){
    if (actList == null) return;
    //画面上すべてのファンクションAWTコンポーネントをリセットする
    for(int i=0;i<actList.size();i++){
      ActionItem item = (ActionItem)actList.elementAt(i);
      ((Component)item.getFunction()).setEnabled(true);
    }
  }

  /**
   * Disabling stops and discards those threads.
   */
  public void stop(){
    if (actList == null) return;
    //画面上すべてのファンクションAWTコンポーネントをストップする
    for(int i=0;i<actList.size();i++){
      ActionItem item = (ActionItem)actList.elementAt(i);
      ((Component)item.getFunction()).setEnabled(false);
    }
  }
}

/*
 * Serializable project settings read by Banner as the first object of a project file: applet size,
 * background colour, creation time and the demo flag.
 */
import java.awt.Color;
import java.io.Serializable;

public class PropertyProject implements Serializable{

    static final private long serialVersionUID = 418601366599180001L;

    //リソースファイルディレクトリ
    public String webName = "MyWeb";
    //プロジェクトファイル名
    public String name = null;
    //アプレットの幅
    public int width = 280;
    //アプレットの高さ
    public int height = 70;
    //アプレットの背景色
    public Color background = Color.gray;
    //プロジェクトファイルの作成日
    public long date = System.currentTimeMillis();
    //デモ版かどうか
    public boolean demo = true;

    public PropertyProject(){

    }
}

/*
 * Builds a banner from the kaa beans and saves it as NewProject.pab, the file
 * Banner opens by default:
 *
 *   java -cp target/classes examples/NewProject.java
 */
import java.awt.Color;
import java.awt.Component;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import kaa.beans.SpeedButton;
import kaa.beans.SwapText;
import kaa.beans.TreeNode;
import kaa.beans.TreeViewHTML;
import kaa.design.ActionItem;
import kaa.design.ActionList;
import kaa.net.LinkDocument;

/**
 * Writes NewProject.pab in the working folder as two serialization streams, the PropertyProject
 * first and then the ActionList of beans.
 */
public class NewProject {
  public static void main(String[] args) throws Exception {
    PropertyProject project = new PropertyProject();
    project.width = 360;
    project.height = 90;
    project.background = new Color(0xffffe0);

    SpeedButton button = new SpeedButton("Home");
    button.setLinkDocument(link("index.html", "Go to the home page", ""));
    button.setBounds(10, 10, 70, 25);

    SwapText text = new SwapText();
    // Each line becomes one frame of the swapping text, three here.
    text.getText3D().setText("Welcome\nNew this week\nSee the links");
    text.setBounds(100, 10, 120, 25);

    TreeViewHTML tree = new TreeViewHTML();
    // Links is a top-level node with News as its child; Contact is a second top-level node after
    // it.
    TreeNode links = node(tree, "Links", link("index.html", null, ""));
    tree.append(null, links);
    tree.append(links, node(tree, "News", link("news.html", "Read the news", "main")));
    tree.append(null, node(tree, "Contact", link("contact.html", null, "")));
    tree.setBounds(240, 5, 110, 80);

    ActionList actions = new ActionList();
    // The ActionList keeps this order, one ActionItem per bean.
    for (Component function : new Component[] {button, text, tree}) {
      ActionItem item = new ActionItem();
      item.setFunction(function);
      actions.addElement(item);
    }

    // Each ObjectOutputStream writes its own header, so the file must be read back as two streams,
    // project first and then actions.
    try (FileOutputStream file = new FileOutputStream("NewProject.pab")) {
      new ObjectOutputStream(file).writeObject(project);
      new ObjectOutputStream(file).writeObject(actions);
    }
  }

  /**
   * Builds a LinkDocument; status may be null and frame empty, as in the calls above.
   */
  static LinkDocument link(String url, String status, String frame) {
    LinkDocument link = new LinkDocument();
    link.setTextURL(url);
    link.setStatus(status);
    link.setFrame(frame);
    return link;
  }

  /**
   * Makes a node owned by tree that carries link as its data object; it still has to be appended.
   */
  static TreeNode node(TreeViewHTML tree, String text, LinkDocument link) {
    TreeNode node = new TreeNode(text, tree);
    node.setDataObject(link);
    return node;
  }
}

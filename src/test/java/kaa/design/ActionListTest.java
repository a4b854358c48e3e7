/*
 * Tests ActionList lookups, getFunction by index and by param, and the forwarding of a position
 * receiver to the params.
 */
package kaa.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kaa.awt.iSendPosition;

public class ActionListTest {

  private static ActionList list(Object... params) {
    ActionList list = new ActionList();
    for (int i = 0; i < params.length; i++) {
      ActionItem item = new ActionItem();
      item.setFunction("function " + i);
      item.setParam(params[i]);
      list.addElement(item);
    }
    return list;
  }

  @Test
  public void findsFunctionsByIndexAndByTheParamItself() {
    // A new String object, so the lookups below can tell identity from equality: an equal but
    // different String finds nothing.
    String key = new String("key");
    ActionList list = list(key, "other");
    // Index -1 lies outside the list and gives null.
    assertNull(list.getFunction(-1));
    assertEquals("function 1", list.getFunction(1));
    assertEquals("function 0", list.getFunction(key));
    assertNull(list.getFunction(new String("key")));
  }

  @Test
  public void sendPositionReachesEveryParam() {
    List<iSendPosition> reached = new ArrayList<>();
    iSendPosition target = data -> { };
    // iObjectSore has one method, so a method reference can record each call.
    iObjectSore store = reached::add;
    // Both items hold the same store, so it is reached twice.
    list(store, store).setSendPosition(target);
    assertEquals(Arrays.asList(target, target), reached);
  }
}

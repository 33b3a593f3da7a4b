/*
 * Pairs a share target type with an icon value for one share menu entry.
 */
package zalvotia.net.cn.aibrush.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareItem {

  /**
   * Source retention makes this a compile-time marker only; the constructor stores any int without
   * checking it lies in 0 to 5.
   */
  @Retention(RetentionPolicy.SOURCE) public @interface ShareItemType {
    int TYPE_WECHAT = 0;
    int TYPE_Q_ZONE = 1;
    int TYPE_WECHAT_MOMENTS = 2;
    int TYPE_SINA = 3;
    int TYPE_FACEBOOK = 4;
    int TYPE_TWITTER = 5;
  }

  public int iconRes;
  public int itemType;

  public ShareItem(@ShareItemType int itemType, int iconRes) {
    this.itemType = itemType;
    this.iconRes = iconRes;
  }
}

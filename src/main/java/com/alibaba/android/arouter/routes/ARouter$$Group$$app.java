/*
 * Registers three activity destinations in the "app" route group: loadInto fills the caller's map
 * with one entry per route path, each built as an activity RouteMeta naming its class, path and
 * group; an existing entry under the same key is replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.aiui.extract.ExtractCopyActivity;
import com.quanera.twe.teleprompter.ui.AITextActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map keys keep their mixed case, while the path stored inside each RouteMeta is all
    // lowercase; null supplies no parameter-type map.
    atlas.put("/app/AiTextActivity", RouteMeta.build(RouteType.ACTIVITY, AITextActivity.class, "/app/aitextactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/ExtractCopyActivity", RouteMeta.build(RouteType.ACTIVITY, ExtractCopyActivity.class, "/app/extractcopyactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/VipCenterActivity2", RouteMeta.build(RouteType.ACTIVITY, VipCenterActivity2.class, "/app/vipcenteractivity2", "app", null, -1, Integer.MIN_VALUE));
  }
}

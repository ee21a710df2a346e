package com.quanera.twe.mvp.presenter;

import com.quanera.twe.core.base.BasePresenter;
import com.quanera.twe.core.base.PresenterView;

/**
 * The presenter of the tools category list. The list is built from the local catalogue by the
 * fragment itself, so the presenter only keeps the view while it is shown.
 */
public class SortDetailPresenter extends BasePresenter<PresenterView<String>> {
}

package com.quanera.twe.aiui.fragment;

import com.quanera.twe.aiui.extract.ExtractCopyLinkFragment;

/**
 * The "短视频链接" tab of the older extract screen: a share link turned into copy, the same job
 * as ExtractCopyLinkFragment without a source label.
 */
@Deprecated
public class ShortVideoExtractFragment extends ExtractCopyLinkFragment {
}

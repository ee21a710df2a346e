// Stand-in for AndroidAutoSize (not served here): marks an activity that opts out of density adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}

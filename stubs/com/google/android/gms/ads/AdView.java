// Stand-in for Google's mobile ads library, which can't be had here: not Google's code. The banner
// is only named as a type.
package com.google.android.gms.ads;

public class AdView {
}

// Stand-in for the PDF SDK's USB key library: only the type is used, as a parameter.
package com.longmai.mtoken.k5.sof;

public class SOF_K5AppLib {
}

// Stand-in for the Fundo SDK's com.cqkct.fundo.dfu.DfuBaseService (not served by any registry),
// which is Nordic's DFU service under the SDK's package: here Nordic's own
// no.nordicsemi.android.dfu.DfuBaseService (no.nordicsemi.android:dfu 1.11.1) does the work.
package com.cqkct.fundo.dfu;

public abstract class DfuBaseService extends no.nordicsemi.android.dfu.DfuBaseService {
}

// Stand-in for the stats SDK's body builder (com.wa.base.wa): the same fields as a StatEvent.
package com.wa.base.wa;

public class WaBody extends StatEvent {
}

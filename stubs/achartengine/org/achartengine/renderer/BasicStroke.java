// Stand-in for the AChartEngine chart library, which no registry serves here: only what GraphActivity calls.
package org.achartengine.renderer;

public class BasicStroke {
    /**
     * AChartEngine also has DASHED, DOTTED and DASH_DOT.
     */
    public static final BasicStroke SOLID = new BasicStroke();
}

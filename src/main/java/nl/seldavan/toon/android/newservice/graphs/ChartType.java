/*
 * Drawing style of a graph series: GraphBuilder picks Line for hourly charts and Bar for the rest.
 */
package nl.seldavan.toon.android.newservice.graphs;

public enum ChartType {
    Line,
    Bar
}

package de.zalnedor.mathematics.graph.professional;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package pl.renlenia.realcompaslite;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

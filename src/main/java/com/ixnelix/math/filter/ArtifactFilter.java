package com.ixnelix.math.filter;

/** Finds and corrects artifacts (ectopic, missed or extra beats) in a series of RR intervals. */
public interface ArtifactFilter {

    /** Returns a corrected copy of rr; rr itself is left unchanged. */
    double[] filter(double[] rr);

    /** Returns the number of intervals in rr taken as artifacts. */
    int countArtifacts(double[] rr);
}

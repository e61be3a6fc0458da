// Stand-in for the Branch deep-link SDK, which would call out to its servers: only the members this app calls.
package io.branch.referral;

/** Why a Branch session could not start. */
public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

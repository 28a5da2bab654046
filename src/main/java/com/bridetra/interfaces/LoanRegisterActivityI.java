/*
 * Callback that hands a LoanApplyModel result to its implementer.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.loan.LoanApplyModel;

public interface LoanRegisterActivityI {
    void onLoanRegisterResult(LoanApplyModel loanApplyModel);
}

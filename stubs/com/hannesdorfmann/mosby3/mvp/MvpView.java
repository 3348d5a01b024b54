// Stand-in for mosby3 (an AAR, not on Maven Central): the view side of the presenter contract.
package com.hannesdorfmann.mosby3.mvp;

public interface MvpView {
}

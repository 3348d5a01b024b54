// Stand-in for ultra-ptr's PtrUIHandler (in.srain.cube.views.ptr): the header's UI callbacks, which the
// PtrFrameLayout stand-in (no pull animation) does not call.
package in.srain.cube.views.ptr;

public interface PtrUIHandler {
}

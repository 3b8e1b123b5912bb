// Stand-in for Pgyer's feedback screenshot listener interface.
package com.pgyersdk.feedback;

public interface b {

    void a(String imagePath);
}

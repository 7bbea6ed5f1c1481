/*
 * Screen that only inflates activity_policy; AboutPolicyTest expects its root to be a TextView
 * showing policy_text.
 */
package com.bridazo.policy

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bridazo.R

class PolicyActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy)
    }
}

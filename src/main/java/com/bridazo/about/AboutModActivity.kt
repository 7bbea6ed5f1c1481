/*
 * Shows the about layout with one button that closes this screen the way the system Back key
 * would.
 */
package com.bridazo.about

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.bridazo.R

class AboutModActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_mod)

        val back = findViewById<Button>(R.id.back)
        back.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The super@ form calls AppCompatActivity's onBackPressed directly.
                super@AboutModActivity.onBackPressed()
            }
        })
    }
}

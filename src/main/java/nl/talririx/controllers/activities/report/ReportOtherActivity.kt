/*
 * Screen for a free-text report that reads the report location from the launching intent. Its back
 * button finishes without setting a result, and onCreate places a ReportOtherInputFragment into
 * fragmentHolder.
 */
package nl.talririx.controllers.activities.report

import android.location.Location
import android.os.Bundle
import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.controllers.fragments.report.other.ReportOtherInputFragment

class ReportOtherActivity : BaseActivity() {
	var location: Location? = null
	var reportText = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_report_other)

		location = intent?.getParcelableExtra(ReportActivity.getLocationKey())

		(findViewById<View>(R.id.goBack) as View).setOnClickListener { finish() }

		supportFragmentManager.beginTransaction()
				.add(R.id.fragmentHolder, ReportOtherInputFragment())
				.commit()
	}
}

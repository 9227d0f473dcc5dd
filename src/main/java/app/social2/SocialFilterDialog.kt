package app.social2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.elneza.BaseBottomSheetFragment

/**
 * 筛选：picks the gender shown by the social home pages. Confirming hands the choice to the
 * callback and closes the sheet.
 */
class SocialFilterDialog : BaseBottomSheetFragment<SocialFilterBinding>() {

    /** The chosen filter; isAllowed() is true when male users are to be shown. */
    class Choice(private val male: Boolean) {
        fun isAllowed() = male
    }

    private var male = false
    private var onConfirm: ((Choice) -> Unit)? = null

    companion object {
        fun newInstance(isMale: Boolean, onConfirm: (Choice) -> Unit): SocialFilterDialog {
            val dialog = SocialFilterDialog()
            dialog.male = isMale
            dialog.onConfirm = onConfirm
            return dialog
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SocialFilterBinding =
        SocialFilterBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showChoice()
        viewRoot.tvFilterMale.setOnClickListener {
            male = true
            showChoice()
        }
        viewRoot.tvFilterFemale.setOnClickListener {
            male = false
            showChoice()
        }
        viewRoot.tvFilterConfirm.setOnClickListener {
            onConfirm?.invoke(Choice(male))
            dismiss()
        }
    }

    private fun showChoice() {
        viewRoot.tvFilterMale.isSelected = male
        viewRoot.tvFilterFemale.isSelected = !male
    }
}

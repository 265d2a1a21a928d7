package com.bribetec.view;

import com.bribetec.view.ui.activity.AttestationActivity;
import com.bribetec.view.ui.activity.AuthActivity;
import com.bribetec.view.ui.activity.BillDetailsActivity;
import com.bribetec.view.ui.activity.BodyDetailsActivity;
import com.bribetec.view.ui.activity.ChatAllHistoryActivity;
import com.bribetec.view.ui.activity.ChooseCityActivity;
import com.bribetec.view.ui.activity.CouponActivity;
import com.bribetec.view.ui.activity.CouponDescActivity;
import com.bribetec.view.ui.activity.DialogActivity;
import com.bribetec.view.ui.activity.DialogPwdActivity;
import com.bribetec.view.ui.activity.EightClassifyActivity;
import com.bribetec.view.ui.activity.FeedBackActivity;
import com.bribetec.view.ui.activity.FinanceBrokerActivity;
import com.bribetec.view.ui.activity.FinanceQuestionnaireActivity;
import com.bribetec.view.ui.activity.FindPwdActivity;
import com.bribetec.view.ui.activity.GiftsDetailActivity;
import com.bribetec.view.ui.activity.IndexActivity;
import com.bribetec.view.ui.activity.InformationActivity;
import com.bribetec.view.ui.activity.InformationCommentActivity;
import com.bribetec.view.ui.activity.IntegralDealActivity;
import com.bribetec.view.ui.activity.IntegralRuleActivity;
import com.bribetec.view.ui.activity.IntegralStoreActivity;
import com.bribetec.view.ui.activity.IntegralSubsidiaryActivity;
import com.bribetec.view.ui.activity.LegalConsultingActivity;
import com.bribetec.view.ui.activity.LegalIntroduceActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.ManageShippingAddressActivity;
import com.bribetec.view.ui.activity.MoreCommentActivity;
import com.bribetec.view.ui.activity.MoreGiftsActivity;
import com.bribetec.view.ui.activity.MsgSettingActivity;
import com.bribetec.view.ui.activity.MyAttentionActivity;
import com.bribetec.view.ui.activity.MyBodyActivity;
import com.bribetec.view.ui.activity.MyBrowse;
import com.bribetec.view.ui.activity.MyPublish;
import com.bribetec.view.ui.activity.MySpreadActivity;
import com.bribetec.view.ui.activity.NearlyActivity;
import com.bribetec.view.ui.activity.NewWelcomeActivity;
import com.bribetec.view.ui.activity.NewsDetailActivity;
import com.bribetec.view.ui.activity.PaymentPwdActivity;
import com.bribetec.view.ui.activity.PresentIntegral;
import com.bribetec.view.ui.activity.ProMosaic;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.ProductSortListActivity;
import com.bribetec.view.ui.activity.PublishCompile;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.PublisherMaterial;
import com.bribetec.view.ui.activity.RegisteActivity;
import com.bribetec.view.ui.activity.RoutePlanDemo;
import com.bribetec.view.ui.activity.SearchActivity;
import com.bribetec.view.ui.activity.SecuritySettingsActivity;
import com.bribetec.view.ui.activity.SettingActivity;
import com.bribetec.view.ui.activity.ShareLocationActivity;
import com.bribetec.view.ui.activity.ShippingAddressActivity;
import com.bribetec.view.ui.activity.SignActivity;
import com.bribetec.view.ui.activity.SortActivity;
import com.bribetec.view.ui.activity.SystemMessagesActivity;
import com.bribetec.view.ui.activity.TaskCenterActivity;
import com.bribetec.view.ui.activity.UpdatePwdActivity;
import com.bribetec.view.ui.activity.UserCenterActivity;
import com.bribetec.view.ui.activity.UserCommentActivity;
import com.bribetec.view.ui.activity.UserDataActivity;
import com.bribetec.view.ui.activity.VipPayActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.ui.fragment.NearlyProductFragment;
import com.bribetec.view.ui.fragment.NearbyProductMapFragment;
import com.bribetec.view.ui.fragment.CollectedNewsFragment;
import com.bribetec.view.ui.fragment.PersListFragment;
import com.bribetec.view.ui.fragment.ProductCollectFragment;
import com.bribetec.view.ui.fragment.SpreadListFragment;
import com.bribetec.view.ui.fragment.IntegralListFragment;
import com.bribetec.view.ui.fragment.GoodListFragment;
import com.bribetec.view.ui.fragment.CommentFragment;

/**
 * Injection entry point for the application and each listed activity and fragment. Every overload
 * has the same one-line body and reads no field of this component. A new screen needs a method
 * declared in ComponentInjector and a matching overload here.
 */
public final class DaggerAppComponent implements ComponentInjector
{
    /**
     * The only way to create the component, since its constructor is private. Obtain it through
     * builder().
     */
    public static final class Builder
    {

        /**
         * appModule must be set first. The setter rejects null, so this check only fails when
         * appModule(...) was never called. Each call returns a new component.
         */
        public ComponentInjector build()
        {
            if(appModule == null)
                throw new IllegalStateException("appModule must be set");
            else
                return new DaggerAppComponent(this);
        }

        /**
         * Rejects null at once with a NullPointerException, so the error points at the caller
         * rather than at build(). Calling it again replaces the earlier module, so the last one
         * wins.
         */
        public Builder appModule(AppModule appmodule)
        {
            if(appmodule == null)
            {
                throw new NullPointerException("appModule");
            } else
            {
                appModule = appmodule;
                // Returns the same builder so calls chain, for example
                // builder().appModule(m).build().
                return this;
            }
        }

        private AppModule appModule;

        private Builder()
        {
        }

    }


    /**
     * Reached only from Builder.build(), which passes itself, so builder is never null here.
     */
    private DaggerAppComponent(Builder builder)
    {
        // Checked only when the JVM runs with assertions enabled. Otherwise this line does
        // nothing.
        assert builder != null;
        initialize(builder);
    }



    public static Builder builder()
    {
        return new Builder();
    }

    private void initialize(Builder builder)
    {
    }

    /**
     * Overloads are chosen by the argument's compile-time type. A caller must pass the concrete
     * activity or fragment type; a reference typed only as a shared base class matches none of
     * these methods.
     */
    @Override
    public void inject(MyApplication application)
    {
        a.a.a_2.a().a(application);
    }

    @Override
    public void inject(AttestationActivity attestationactivity)
    {
        a.a.a_2.a().a(attestationactivity);
    }

    @Override
    public void inject(AuthActivity authactivity)
    {
        a.a.a_2.a().a(authactivity);
    }

    @Override
    public void inject(BillDetailsActivity billdetailsactivity)
    {
        a.a.a_2.a().a(billdetailsactivity);
    }

    @Override
    public void inject(BodyDetailsActivity bodydetailsactivity)
    {
        a.a.a_2.a().a(bodydetailsactivity);
    }

    @Override
    public void inject(ChatAllHistoryActivity chatallhistoryactivity)
    {
        a.a.a_2.a().a(chatallhistoryactivity);
    }

    @Override
    public void inject(ChooseCityActivity choosecityactivity)
    {
        a.a.a_2.a().a(choosecityactivity);
    }

    @Override
    public void inject(CouponActivity couponactivity)
    {
        a.a.a_2.a().a(couponactivity);
    }

    @Override
    public void inject(DialogActivity dialogactivity)
    {
        a.a.a_2.a().a(dialogactivity);
    }

    @Override
    public void inject(EightClassifyActivity eightclassifyactivity)
    {
        a.a.a_2.a().a(eightclassifyactivity);
    }

    @Override
    public void inject(DialogPwdActivity dialogpwdactivity)
    {
        a.a.a_2.a().a(dialogpwdactivity);
    }

    @Override
    public void inject(CouponDescActivity couponDescActivity) {
        a.a.a_2.a().a(couponDescActivity);
    }


    @Override
    public void inject(FeedBackActivity feedbackactivity)
    {
        a.a.a_2.a().a(feedbackactivity);
    }

    @Override
    public void inject(FinanceBrokerActivity financebrokeractivity)
    {
        a.a.a_2.a().a(financebrokeractivity);
    }

    @Override
    public void inject(FinanceQuestionnaireActivity questionnaireactivity)
    {
        a.a.a_2.a().a(questionnaireactivity);
    }

    @Override
    public void inject(FindPwdActivity findpwdactivity)
    {
        a.a.a_2.a().a(findpwdactivity);
    }

    @Override
    public void inject(GiftsDetailActivity giftsdetailactivity)
    {
        a.a.a_2.a().a(giftsdetailactivity);
    }

    @Override
    public void inject(IndexActivity indexactivity)
    {
        a.a.a_2.a().a(indexactivity);
    }

    @Override
    public void inject(InformationActivity informationactivity)
    {
        a.a.a_2.a().a(informationactivity);
    }

    @Override
    public void inject(InformationCommentActivity informationcommentactivity)
    {
        a.a.a_2.a().a(informationcommentactivity);
    }

    @Override
    public void inject(IntegralDealActivity integraldealactivity)
    {
        a.a.a_2.a().a(integraldealactivity);
    }

    @Override
    public void inject(IntegralRuleActivity integralruleactivity)
    {
        a.a.a_2.a().a(integralruleactivity);
    }

    @Override
    public void inject(IntegralStoreActivity integralstoreactivity)
    {
        a.a.a_2.a().a(integralstoreactivity);
    }

    @Override
    public void inject(IntegralSubsidiaryActivity integralsubsidiaryactivity)
    {
        a.a.a_2.a().a(integralsubsidiaryactivity);
    }

    @Override
    public void inject(LegalConsultingActivity legalconsultingactivity)
    {
        a.a.a_2.a().a(legalconsultingactivity);
    }

    @Override
    public void inject(LegalIntroduceActivity legalintroduceactivity)
    {
        a.a.a_2.a().a(legalintroduceactivity);
    }

    @Override
    public void inject(LoginActivity loginactivity)
    {
        a.a.a_2.a().a(loginactivity);
    }

    @Override
    public void inject(ManageShippingAddressActivity manageshippingaddressactivity)
    {
        a.a.a_2.a().a(manageshippingaddressactivity);
    }

    @Override
    public void inject(MoreCommentActivity morecommentactivity)
    {
        a.a.a_2.a().a(morecommentactivity);
    }

    @Override
    public void inject(MoreGiftsActivity moregiftsactivity)
    {
        a.a.a_2.a().a(moregiftsactivity);
    }

    @Override
    public void inject(MsgSettingActivity msgsettingactivity)
    {
        a.a.a_2.a().a(msgsettingactivity);
    }

    @Override
    public void inject(MyAttentionActivity myattentionactivity)
    {
        a.a.a_2.a().a(myattentionactivity);
    }

    @Override
    public void inject(MyBodyActivity mybodyactivity)
    {
        a.a.a_2.a().a(mybodyactivity);
    }

    @Override
    public void inject(MyBrowse mybrowse)
    {
        a.a.a_2.a().a(mybrowse);
    }

    @Override
    public void inject(MySpreadActivity myspreadactivity)
    {
        a.a.a_2.a().a(myspreadactivity);
    }

    @Override
    public void inject(NearlyActivity nearlyactivity)
    {
        a.a.a_2.a().a(nearlyactivity);
    }

    @Override
    public void inject(MyPublish mypublish)
    {
        a.a.a_2.a().a(mypublish);
    }

    @Override
    public void inject(NewsDetailActivity newsdetailactivity)
    {
        a.a.a_2.a().a(newsdetailactivity);
    }

    @Override
    public void inject(NewWelcomeActivity newwelcomeactivity)
    {
        a.a.a_2.a().a(newwelcomeactivity);
    }

    @Override
    public void inject(PaymentPwdActivity paymentpwdactivity)
    {
        a.a.a_2.a().a(paymentpwdactivity);
    }

    @Override
    public void inject(PresentIntegral presentintegral)
    {
        a.a.a_2.a().a(presentintegral);
    }

    @Override
    public void inject(ProductSortListActivity productsortlistactivity)
    {
        a.a.a_2.a().a(productsortlistactivity);
    }

    @Override
    public void inject(ProMosaic promosaic)
    {
        a.a.a_2.a().a(promosaic);
    }

    @Override
    public void inject(PublishCompile publishcompile)
    {
        a.a.a_2.a().a(publishcompile);
    }

    @Override
    public void inject(PublisherActivity publisheractivity)
    {
        a.a.a_2.a().a(publisheractivity);
    }

    @Override
    public void inject(PublisherMaterial publishermaterial)
    {
        a.a.a_2.a().a(publishermaterial);
    }

    @Override
    public void inject(RegisteActivity registeactivity)
    {
        a.a.a_2.a().a(registeactivity);
    }

    @Override
    public void inject(RoutePlanDemo routeplandemo)
    {
        a.a.a_2.a().a(routeplandemo);
    }

    @Override
    public void inject(SearchActivity searchactivity)
    {
        a.a.a_2.a().a(searchactivity);
    }

    @Override
    public void inject(ProductDetailActivity productdetailactivity) {
        a.a.a_2.a().a(productdetailactivity);
    }

    @Override
    public void inject(SettingActivity settingactivity)
    {
        a.a.a_2.a().a(settingactivity);
    }

    @Override
    public void inject(ShareLocationActivity sharelocationactivity)
    {
        a.a.a_2.a().a(sharelocationactivity);
    }

    @Override
    public void inject(ShippingAddressActivity shippingaddressactivity)
    {
        a.a.a_2.a().a(shippingaddressactivity);
    }

    @Override
    public void inject(SignActivity signactivity)
    {
        a.a.a_2.a().a(signactivity);
    }

    @Override
    public void inject(SortActivity sortactivity)
    {
        a.a.a_2.a().a(sortactivity);
    }

    @Override
    public void inject(SystemMessagesActivity systemmessagesactivity)
    {
        a.a.a_2.a().a(systemmessagesactivity);
    }

    @Override
    public void inject(TaskCenterActivity taskcenteractivity)
    {
        a.a.a_2.a().a(taskcenteractivity);
    }

    @Override
    public void inject(UpdatePwdActivity updatepwdactivity)
    {
        a.a.a_2.a().a(updatepwdactivity);
    }

    @Override
    public void inject(UserCenterActivity usercenteractivity)
    {
        a.a.a_2.a().a(usercenteractivity);
    }

    @Override
    public void inject(UserCommentActivity usercommentactivity)
    {
        a.a.a_2.a().a(usercommentactivity);
    }

    @Override
    public void inject(UserDataActivity userdataactivity)
    {
        a.a.a_2.a().a(userdataactivity);
    }

    @Override
    public void inject(VipPayActivity vippayactivity)
    {
        a.a.a_2.a().a(vippayactivity);
    }

    @Override
    public void inject(WebViewActivity webviewactivity)
    {
        a.a.a_2.a().a(webviewactivity);
    }

    @Override
    public void inject(SecuritySettingsActivity securitysettingsactivity) {
        a.a.a_2.a().a(securitysettingsactivity);
    }

    /**
     * Fragments go through the same call chain as activities, with one overload per concrete
     * fragment type.
     */
    @Override
    public void inject(CommentFragment commentfragment)
    {
        a.a.a_2.a().a(commentfragment);
    }

    @Override
    public void inject(IntegralListFragment integrallistfragment)
    {
        a.a.a_2.a().a(integrallistfragment);
    }

    @Override
    public void inject(GoodListFragment goodlistfragment)
    {
        a.a.a_2.a().a(goodlistfragment);
    }

    @Override
    public void inject(NearlyProductFragment nearlyproductfragment)
    {
        a.a.a_2.a().a(nearlyproductfragment);
    }

    @Override
    public void inject(NearbyProductMapFragment nearbyproductmapfragment)
    {
        a.a.a_2.a().a(nearbyproductmapfragment);
    }

    @Override
    public void inject(CollectedNewsFragment collectednewsfragment) {
        a.a.a_2.a().a(collectednewsfragment);
    }

    @Override
    public void inject(SpreadListFragment spreadlistfragment) {
        a.a.a_2.a().a(spreadlistfragment);
    }

    @Override
    public void inject(PersListFragment perslistfragment) {
        a.a.a_2.a().a(perslistfragment);
    }

    @Override
    public void inject(ProductCollectFragment productcollectfragment) {
        a.a.a_2.a().a(productcollectfragment);
    }

}

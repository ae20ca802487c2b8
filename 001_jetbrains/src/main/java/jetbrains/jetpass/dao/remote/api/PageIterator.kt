/*
 * Iterates items across remote pages, calling fetch with an offset and page size only when the
 * current page runs out, and stopping once a page reports no next link.
 */
package jetbrains.jetpass.dao.remote.api

import java.util.NoSuchElementException

import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

import kotlin.jvm.JvmOverloads
import kotlin.math.max

class PageIterator<J> @JvmOverloads constructor(pageSize: Int = DEFAULT_PAGE_SIZE,
                                                val fetch: (Int, Int) -> Page<J>) : Iterator<J> {

  /**
   * Clamped to at least 1 so offsets advance; a requested size of 0 becomes 1.
   */
  private val pageSize = max(pageSize, 1)
  private var page = 0
  private lateinit var pageIterator: Iterator<J>
  private var hasNextPage = true

  override fun hasNext(): Boolean {
    // The first hasNext call loads page 0, which initialises the lateinit pageIterator before it
    // is read.
    if (page == 0) {
      fetchNextPage()
    }
    return if (!pageIterator.hasNext()) {
      if (hasNextPage) {
        // At most one page is fetched per call, so an empty page that still has a next link makes
        // hasNext return false.
        fetchNextPage()
        pageIterator.hasNext()
      } else {
        false
      }
    } else true
  }

  override fun next(): J {
    if (!hasNext()) {
      throw NoSuchElementException()
    }
    return pageIterator.next()
  }

  private fun fetchNextPage() {
    // The offset is page times size, e.g. the third fetch with size 100 asks for (200, 100).
    val remotePage = fetch(page * pageSize, pageSize)
    page++
    hasNextPage = remotePage.next?.isNotEmpty() == true
    pageIterator = remotePage.items.iterator()
  }

  companion object {
    private const val DEFAULT_PAGE_SIZE = 100
  }
}
